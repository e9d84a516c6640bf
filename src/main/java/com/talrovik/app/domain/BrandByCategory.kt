/*
 * Links a category id to a brand id with an Int position, read from snake_case JSON keys.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class BrandByCategory(
    @SerializedName("category_id") val catergoryId: Long,
    @SerializedName("brand_id") val brandId: Long,
    val position: Int
) : Parcelable
