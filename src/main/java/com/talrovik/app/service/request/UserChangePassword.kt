/*
 * Carries the current password, new password and mobile number for a password change.
 */
package com.talrovik.app.service.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so the object can travel in a Bundle or Intent.
 */
@Parcelize
data class UserChangePassword(

    @SerializedName("currentPassword") val currentPassword: String,
    @SerializedName("newPassword") val newPassword: String,
    @SerializedName("userMobileNumber") val userMobileNumber: String
):Parcelable
