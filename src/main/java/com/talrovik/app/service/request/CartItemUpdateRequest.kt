/*
 * Builds an update body with the sku, quantity, quote id and item id of one cart item, nested
 * under cartItem, where Gson writes the id as item_id.
 */
package com.talrovik.app.service.request

import com.talrovik.app.domain.CartItem
import com.google.gson.annotations.SerializedName

data class CartItemUpdateRequest(val cartItem: CartItemUpdate) {
    data class CartItemUpdate(val sku: String,
                              val qty: Int,
                              val quoteId: String,
                              @SerializedName("item_id") val itemId: Long)
    companion object {
        /**
         * Fails with a NullPointerException if the cart item's id is null.
         */
        fun byCartItem(cartItem: CartItem): CartItemUpdateRequest {
            val cartItemUpdate = CartItemUpdate(cartItem.sku, cartItem.qty, cartItem.quoteId, cartItem.id!!)
            return CartItemUpdateRequest(cartItemUpdate)
        }
    }
}
