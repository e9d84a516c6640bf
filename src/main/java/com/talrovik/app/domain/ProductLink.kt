/*
 * Holds one linked-product entry, with its SKU, link type and position mapped from JSON; each
 * field may be null.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductLink(
    @SerializedName("linked_product_sku")
    val sku: String? = null,
    @SerializedName("link_type")
    val linkType: String? = null,
    @SerializedName("position")
    val position: Int? = null
) : Parcelable
