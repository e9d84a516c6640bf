/*
 * Handles the DataState of an item update: loading shows progress and success publishes a copy of
 * cartList with UPDATE_ITEM, while every other state posts nothing.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.CartItem
import com.talrovik.app.v2.response.DataState
import com.talrovik.app.viewmodel.cart.CartViewModel.SUCCESS_EVENT.UPDATE_ITEM

internal fun CartViewModel.handleUpdateItemV3Result(
    state: DataState<Boolean>,
    cartList: List<CartItem>?
) {
    when (state) {
        is DataState.Loading -> progress.postValue(true)
        is DataState.Success -> {
            cartItemsLiveData.postValue(cartList?.toList())
            succesLiveData.postValue(UPDATE_ITEM)
        }
        else -> {}
    }
}
