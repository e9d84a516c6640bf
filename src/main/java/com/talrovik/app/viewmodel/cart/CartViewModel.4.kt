package com.talrovik.app.viewmodel.cart

import androidx.lifecycle.viewModelScope
import com.talrovik.app.domain.CartItem
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow

class CartViewModel(private val cartOperations: ICartOperations) : BaseViewModel() {


    val job: ArrayList<Job> = arrayListOf()


    enum class SUCCESS_EVENT {
        ADD_ITEM_COMPLETED, ADD_ITEM, UPDATE_ITEM, DELETE_ITEM, COUPON_APPLIED, COUPON_REMOVED, DELETE_ALL_ITEM,
        COUPON_ERROR, COMPETE_DELETE_ALL_ITEMS, NULL, ADD_ITEM_ERROR, UPDATE_CART_AND_TOTALS
    }


    fun updateCartItem2(cartItem: CartItem, token: String?, quoteId: String?) =
        launch(Dispatchers.IO) {
            progress.postValue(true)

            // Apply the change locally: add a new item, drop it at quantity 0, otherwise update its quantity in place
            val localItems = cartItemsLiveData2.value?.toMutableList()
            localItems?.let {
                val obj = localItems.firstOrNull { it.sku == cartItem.sku }

                if (obj == null) {
                    localItems.add(cartItem)
                } else {
                    val index = localItems.indexOf(obj)
                    // A quantity of 0 means delete the line instead of updating it.
                    if (cartItem.qty == 0) {
                        localItems.remove(obj)
                    } else {
                        // Removing and reinserting at the same index keeps the item's position,
                        // e.g. B in [A, B, C] updated to qty 3 stays second.
                        localItems.removeAt(index)
                        obj.qty = cartItem.qty
                        localItems.add(index, obj)
                    }

                }

            }
            // Without a quote id, a cart is created from the token before the remote update.
            val quoteId: String = quoteId ?: createCarByToken(token)

            // A null token is sent as an empty string; the list is posted only after the remote
            // call reports success.
            cartOperations.updateCartItem2(token ?: "", quoteId, cartItem)
                .debounce(500)
                .collectLatest { value ->

                    if (value) {
                        // Progress is left on here; only the failure branch turns it off.
                        cartItemsLiveData2.postValue(localItems?.toList())
                    } else {
                        progress.postValue(false)
                    }
                }
        }


    fun updateItemV3(
        cartItem: CartItem,
        token: String? = "",
        quoteId: String? = null
    ) = viewModelScope.launch {

        val localItems = cartItemsLiveData2.value?.toMutableList()
        localItems?.let {
            val obj = localItems.firstOrNull { it.sku == cartItem.sku }

            if (obj == null) {
                localItems.add(cartItem)
            } else {
                val index = localItems.indexOf(obj)
                if (cartItem.qty == 0) {
                    localItems.remove(obj)
                } else {
                    localItems.removeAt(index)
                    obj.qty = cartItem.qty
                    localItems.add(index, obj)
                }

            }

        }
        val quoteId: String = quoteId ?: createCarByToken(token)

        cartOperations.updateCartItem2(token ?: "", quoteId, cartItem)
            .debounce(500)
            .collectLatest { value ->

                if (value) {

                    cartItemsLiveData2.postValue(localItems?.toList())


                }
            }

    }


    suspend fun updateItem(
        item: CartItem,
        token: String? = "",
        quoteId: String? = null
    ): Flow<Unit> = flow {

        progress.postValue(true)

        val cartItemsList = cartItemsLiveData2.value?.toMutableList()
        cartItemsList?.let {
            val obj = cartItemsList.firstOrNull { it.sku == item.sku }

            if (obj == null) {
                cartItemsList.add(item)
            } else {
                val index = cartItemsList.indexOf(obj)
                if (item.qty == 0) {
                    cartItemsList.remove(obj)
                } else {
                    cartItemsList.removeAt(index)
                    obj.qty = item.qty
                    cartItemsList.add(index, obj)
                }

            }

        }
        val quoteId: String = quoteId ?: createCarByToken(token)

        val updated = cartOperations.updateCartItem(token ?: "", quoteId, item)

        if (updated) {
            cartItemsLiveData.postValue(cartItemsList?.toList())
            succesLiveData.postValue(SUCCESS_EVENT.UPDATE_ITEM)
        }

    }


    fun deleteCartItem(
        cartItem: CartItem,
        token: String? = "",
        quoteId: String? = null,
        doRefresh: Boolean = false
    ) = launch(Dispatchers.IO) {
        progress.postValue(true)
        // The quote id is resolved before the early return, so a cart may be created even when
        // nothing is deleted.
        val quoteId = quoteId ?: createCarByToken(token)


        val localItems = cartItemsLiveData.value?.toMutableList()
        val obj = localItems?.firstOrNull { it.sku == cartItem.sku }

        // Nothing to change when the cart is not loaded or the sku is not in it.
        if (localItems == null || obj == null) {
            progress.postValue(false)
            return@launch
        }

        val index = localItems.indexOf(obj)
        if (cartItem.qty == 0) {
            localItems.remove(obj)
        } else {
            localItems.removeAt(index)
            obj.qty = cartItem.qty
            localItems.add(index, obj)
        }

        // The edited list is posted before the server call and stays posted even if the delete
        // fails.
        cartItemsLiveData.postValue(localItems.toList())

        val remove = cartOperations.deleteCartItem(
            token ?: "", quoteId, cartItem
        )

        if (remove) {
            FirebaseAnalyticEvents.sendRemoveFromCartEvent(context)

            // The success event and the reload happen only when the caller asks for a refresh.
            if (doRefresh) {
                succesLiveData.postValue(SUCCESS_EVENT.DELETE_ITEM)
                getCartItems(token, quoteId, false)
            }
        }

    }


}
