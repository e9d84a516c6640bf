/*
 * Carries one product's stock flag, quantity and sale-quantity limits, parsed by Gson and passed
 * around as a Parcelable.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * With no no-arg constructor, Gson skips the defaults, so missing keys give a null isInStock and 0
 * quantities.
 */
@Parcelize
data class ProductStock(
    @SerializedName("is_in_stock")
    val isInStock: Boolean? = false,
    val qty: Int,
    @SerializedName("max_sale_qty")
    val maxSaleQty: Int,
    @SerializedName("product_id")
    val productId: Int? = null,
    @SerializedName("min_sale_qty")
    val minSaleQty: Int
) : Parcelable
