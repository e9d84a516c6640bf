/*
 * Clears the cart with a single clearCart call instead of per-item deletes, then empties the
 * posted list, posts delete-all events and reloads the items.
 */
package com.talrovik.app.viewmodel.cart

suspend inline fun CartViewModel.fireAndForgetNetworkCallBlock(cartId: String?, token: String?) {
    val tempCarId = cartId ?: createCarByToken(token)
    cartOperations.clearCart(token ?: "", tempCarId)
    cartItemsLiveData3.postValue(mutableListOf())
    succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.DELETE_ALL_ITEM)
    deletingProgress.postValue(CartViewModel.SUCCESS_EVENT.COMPETE_DELETE_ALL_ITEMS)
    getCartItemList(token, tempCarId)
}
