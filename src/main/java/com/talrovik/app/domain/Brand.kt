/*
 * Describes a brand read by Gson: the JSON "_id" key fills the reassignable brandId, while id has
 * no annotation, and "value" fills brandSourceValue.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class Brand(
    val id: Long? = null,
    @SerializedName("_id") var brandId: Long? = null,
    val title: String? = null,
    val image: String? = null,
    @SerializedName("value") val brandSourceValue: Long,
    @SerializedName("small_image_alt") val smallImageAlt: String?,
    @SerializedName("slider_position") val sliderPosition: Long
) : Parcelable
