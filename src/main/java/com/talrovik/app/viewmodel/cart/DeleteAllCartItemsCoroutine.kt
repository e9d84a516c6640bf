/*
 * Deletes the given items one by one, then empties the posted item list, posts delete-all success
 * and progress events and reloads the cart.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.CartItem
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents

suspend inline fun CartViewModel.deleteAllCartItemsBlock(
    cartId: String?,
    token: String?,
    cartItems: List<CartItem>
) {
    val tempCarId = cartId ?: createCarByToken(token)
    cartItems.forEach {
        // A false result only skips the analytics event; the loop and the later clearing still
        // run.
        if (cartOperations.deleteCartItem(token ?: "", tempCarId, it)) FirebaseAnalyticEvents.sendRemoveFromCartEvent(
            context
        )
    }
    cartItemsLiveData3.postValue(mutableListOf())
    succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.DELETE_ALL_ITEM)
    deletingProgress.postValue(CartViewModel.SUCCESS_EVENT.COMPETE_DELETE_ALL_ITEMS)
    getCartItemList(token, tempCarId)
}
