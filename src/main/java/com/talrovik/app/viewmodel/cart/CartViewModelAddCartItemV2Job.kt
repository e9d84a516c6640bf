/*
 * Adds an item to the cart much like the product-page flow, resolving or creating the cart id,
 * sending the item, then posting events and an updated list on success. It differs when an item
 * with the same sku is already listed: that entry's quantity is raised by one instead of the new
 * item being added. Errors post ADD_ITEM_ERROR and refresh the cart with true as the third
 * argument.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.R
import com.talrovik.app.domain.CartItem
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import io.reactivex.functions.Action

private suspend fun CartViewModel.addCartItemV2Job(
        cartId: String?,
        token: String?,
        cartItem: CartItem
) {
    val cartIdUsed = cartId ?: createCarByToken(token)

    cartItem.product = null

    setDisposable(cartOperations.addItemToCartObservable(token ?: "", cartIdUsed, cartItem)
            .subscribe(Action {
                succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.ADD_ITEM)
                FirebaseAnalyticEvents.sendAddToCartEvent(context)

                succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.ADD_ITEM_COMPLETED)

                // This copies only the list, so the items in it are still the objects held in
                // cartItemsLiveData.
                val items = ArrayList(cartItemsLiveData.value ?: arrayListOf())
                if (items.isNotEmpty()) {
                    val itemFiltered = items.firstOrNull { it.sku == cartItem.sku }
                    if (itemFiltered == null) {
                        items.add(cartItem)
                        updateLiveData.postValue(cartItem)
                    } else {
                        val index = items.indexOf(itemFiltered)
                        items.removeAt(index)
                        // Adds exactly one, whatever cartItem.qty holds; an existing qty of 2
                        // becomes 3, and the shared object in the current LiveData list changes
                        // too.
                        itemFiltered.qty = itemFiltered.qty + 1
                        items.add(index, itemFiltered)
                        updateLiveData.postValue(itemFiltered)
                    }
                } else {
                    items.add(cartItem)
                    updateLiveData.postValue(cartItem)
                }
                succesLiveDataWithItem.postValue(items)
                getCartItems(token, cartIdUsed, productToAddToCartQueue.isEmpty())
            }
            ) { e ->
                onError(ApiError(8, e.message ?: context.getString(R.string.UTILS_DEFAULT_ERROR)))
                succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.ADD_ITEM_ERROR)
                updateLiveData.postValue(cartItem)
                getCartItems(token, cartIdUsed, true)
            })
}
