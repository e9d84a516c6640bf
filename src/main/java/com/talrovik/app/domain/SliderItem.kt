/*
 * Holds one slider entry that Gson reads from JSON and that travels between Android components as
 * a Parcelable; the item URL and the smaller image variants may be null.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SliderItem(
    val id: Long,
    val image: String,
    @field:SerializedName("item_url")
    val itemUrl: String?,
    val title: String,
    @field:SerializedName("image_small")
    val imageSmall: String?,
    @field:SerializedName("image_medium")
    val imageMedium: String?,
): Parcelable
