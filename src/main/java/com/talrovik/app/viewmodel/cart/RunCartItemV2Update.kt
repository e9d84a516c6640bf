/*
 * Runs a cart change chosen by event type. ADD_ITEM adds cartItem, DELETE_ITEM deletes it using
 * quoteId, and DELETE_ALL_ITEM clears cartList. A null argument or any other type does nothing.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.CartItem
import com.talrovik.app.viewmodel.cart.CartViewModel.SUCCESS_EVENT.ADD_ITEM
import com.talrovik.app.viewmodel.cart.CartViewModel.SUCCESS_EVENT.DELETE_ALL_ITEM
import com.talrovik.app.viewmodel.cart.CartViewModel.SUCCESS_EVENT.DELETE_ITEM

internal suspend fun CartViewModel.updateCartItemV2Block(
    type: CartViewModel.SUCCESS_EVENT,
    cartItem: CartItem?,
    cartList: List<CartItem>?,
    token: String?,
    quoteId: String?,
    doRefresh: Boolean
) {
    when (type) {
        ADD_ITEM -> cartItem?.let { addItemToCart(it, token) }
        // Of the three branches, only this one passes on doRefresh.
        DELETE_ITEM -> cartItem?.let { deleteItemFromCart(it, token, quoteId, doRefresh) }
        DELETE_ALL_ITEM -> cartList?.let { deleteAllCartItemsV2(it, token, quoteId) }
        else -> {}
    }
}
