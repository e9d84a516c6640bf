/*
 * On failure, adds one to retry and posts false to resetReservedOrderIdEndpointLiveData.
 */
package com.talrovik.app.viewmodel.cart

internal class ResetReservedOrderIdError(private val viewModel: CartViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.retry += 1
        viewModel.resetReservedOrderIdEndpointLiveData.postValue(false)
    }
}
