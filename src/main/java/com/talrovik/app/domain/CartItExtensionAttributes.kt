/*
 * Wraps one optional thumbnail string from JSON, null by default, passable as a Parcelable.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class CartItExtensionAttributes(
    @SerializedName("thumbnail") val thumbnail: String? = null
) : Parcelable
