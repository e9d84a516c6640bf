/*
 * Stock for one product; the JSON keys product_id and is_in_stock map to these nullable fields.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName

data class ProductInfoStock(
    @SerializedName("product_id") val productId: Long?,
    val qty: Long?,
    @SerializedName("is_in_stock") val isInStock: Boolean?
)
