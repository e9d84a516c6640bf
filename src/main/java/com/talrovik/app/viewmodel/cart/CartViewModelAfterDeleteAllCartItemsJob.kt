/*
 * After every cart item is deleted, resolves the cart id, posts DELETE_ALL_ITEM, reloads the
 * items, and clears progress.
 */
package com.talrovik.app.viewmodel.cart

suspend fun CartViewModel.afterDeleteAllCartItemsBlock(cartId: String?, token: String?) {
    val cartIdUsed = cartId ?: createCarByToken(token)

    succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.DELETE_ALL_ITEM)
    getCartItems(token, cartIdUsed, false)

    progress.postValue(false)
}
