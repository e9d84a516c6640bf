/*
 * Holds a key with a nullable value, parsed by Gson and passed as a Parcelable.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class AdditionalInfo(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String?
) : Parcelable
