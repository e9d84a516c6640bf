/*
 * Handles a product-page add-to-cart by resolving a cart id, sending the item through
 * cartOperations, and storing the resulting subscription with setDisposable. On success it posts
 * the ADD_ITEM and ADD_ITEM_COMPLETED events, logs the analytics event, builds an updated item
 * list, and refreshes the cart. On failure it reports the error, posts ADD_ITEM_ERROR and forces a
 * refresh.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.R
import com.talrovik.app.domain.CartItem
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import io.reactivex.functions.Action

private suspend fun CartViewModel.addCartItemFromPdpJob(
        cartId: String?,
        token: String?,
        cartItem: CartItem
) {
    // When no cart id is given, one is created from the token before the item is sent.
    val cartIdUsed = cartId ?: createCarByToken(token)

    // The product is cleared on the caller's object, so the same item, if added to the list below,
    // has no product.
    cartItem.product = null

    setDisposable(cartOperations.addItemToCartObservable(token ?: "", cartIdUsed, cartItem)
            .subscribe(Action {
                succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.ADD_ITEM)
                FirebaseAnalyticEvents.sendAddToCartEvent(context)

                succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.ADD_ITEM_COMPLETED)

                // The list is copied so the current LiveData value is not modified.
                val items = ArrayList(cartItemsLiveData.value ?: arrayListOf())
                if (items.isNotEmpty()) {
                    val itemFiltered = items.firstOrNull { it.sku == cartItem.sku }
                    if (itemFiltered == null) {
                        items.add(cartItem)
                        updateLiveData.postValue(cartItem)
                    } else {
                        // Removing the matching item and reinserting it at the same index leaves
                        // it at its original position, and it is then posted as the update.
                        val index = items.indexOf(itemFiltered)
                        items.removeAt(index)
                        items.add(index, itemFiltered)
                        updateLiveData.postValue(itemFiltered)
                    }
                } else {
                    items.add(cartItem)
                    updateLiveData.postValue(cartItem)
                }
                succesLiveDataWithItem.postValue(items)
                // The third argument is true only when the add queue is empty; the error path
                // below always passes true.
                getCartItems(token, cartIdUsed, productToAddToCartQueue.isEmpty())
            }
            ) { e ->
                onError(ApiError(8, e.message ?: context.getString(R.string.UTILS_DEFAULT_ERROR)))
                succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.ADD_ITEM_ERROR)
                updateLiveData.postValue(cartItem)
                getCartItems(token, cartIdUsed, true)
            })
}
