/*
 * Wraps the identifying fields of one cart item in a nested object, so Gson serializes the item id
 * under the item_id key.
 */
package com.talrovik.app.service.request

import com.talrovik.app.domain.CartItem
import com.google.gson.annotations.SerializedName

data class CartItemDeleteRequest(val cartItem: CartItemToDelete) {
    data class CartItemToDelete(val sku: String,
                                @SerializedName("item_id") val itemId: Long,
                                val quoteId: String) {
        companion object {
            /**
             * Throws a NullPointerException when the cart item has no id yet.
             */
            fun fromCartItem(cartItem: CartItem): CartItemToDelete =
                    CartItemToDelete(cartItem.sku, cartItem.id!!, cartItem.quoteId)
        }
    }
}
