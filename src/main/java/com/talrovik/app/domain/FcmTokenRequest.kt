/*
 * Wraps one token string, serialized under the token key, as a Parcelable payload.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FcmTokenRequest(
    @SerializedName("token")
    var token: String
) : Parcelable
