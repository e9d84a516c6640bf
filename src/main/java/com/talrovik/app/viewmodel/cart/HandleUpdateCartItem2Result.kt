/*
 * Turns the DataState of a cart item update into LiveData posts. Loading shows progress, and
 * success publishes cartList with UPDATE_ITEM. Every other state posts UPDATE_CART_AND_TOTALS, and
 * both error states also post an ApiError with code 8.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.CartItem
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.v2.response.DataState
import com.talrovik.app.viewmodel.cart.CartViewModel.SUCCESS_EVENT.UPDATE_CART_AND_TOTALS
import com.talrovik.app.viewmodel.cart.CartViewModel.SUCCESS_EVENT.UPDATE_ITEM
import retrofit2.HttpException
import retrofit2.Response

@Suppress("UNCHECKED_CAST")
internal suspend fun CartViewModel.handleUpdateCartItem2Result(
    state: DataState<Boolean>,
    cartList: List<CartItem>?
) {
    when (state) {
        is DataState.Loading -> progress.postValue(true)
        is DataState.Success -> {
            // toList() posts a new list rather than cartList itself, and a null cartList posts
            // null.
            cartItemsLiveData.postValue(cartList?.toList())
            succesLiveData.postValue(UPDATE_ITEM)
        }
        is DataState.GenericError -> {
            succesLiveData.postValue(UPDATE_CART_AND_TOTALS)
            // This needs the GenericError throwable to be an HttpException, whose HTTP response
            // ErrorResponse.create parses for the message.
            val response = (state.throwable as HttpException).response()
            val errorMessage = ErrorResponse.create(response as Response<out Any>).error
            error.postValue(ApiError(8, errorMessage))
        }
        is DataState.NetworkError -> {
            succesLiveData.postValue(UPDATE_CART_AND_TOTALS)
            // The throwable goes to onError before the ApiError carrying its message is posted.
            onError(state.throwable)
            error.postValue(ApiError(8, state.throwable.message))
        }
        else -> {
            succesLiveData.postValue(UPDATE_CART_AND_TOTALS)
        }
    }
}
