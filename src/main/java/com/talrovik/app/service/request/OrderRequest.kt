/*
 * Gathers an order's user id, cart id, cart items and address information, with Gson writing the
 * first two as user_id and cart_id. The user id may be null.
 */
package com.talrovik.app.service.request

import com.talrovik.app.domain.CartItem
import com.google.gson.annotations.SerializedName

data class OrderRequest(@SerializedName("user_id") val userId: Long?,
                        @SerializedName("cart_id") var cartId: String,
                        val products: List<CartItem>,
                        val addressInformation: AddressInfo)
