/*
 * Carries a customer's price-match request for a product, with a JSON name on each field. storeId,
 * the response token and ip are mutable, and ip starts as an empty string unless one is given.
 */
package com.talrovik.app.domain

import com.talrovik.app.utils.SerializeNull
import com.google.gson.annotations.SerializedName

data class PriceCheaper(
    @SerializedName("customer_id")
    val customerId: Long?,
    @SerializedName("store_id")
    var storeId: Int?,
    @SerializedName("match_price")
    val price: Double,
    @SerializedName("product_id")
    val productId: String,
    val phone: String?,
    val name: String?,
    val comment: String?,
    @SerializedName("match_url")
    val url: String,
    @SerializedName("token_android")
    var userResponseTokenE: String,
    @SerializeNull
    @SerializedName("ip")
    var ip: String? = ""
)
