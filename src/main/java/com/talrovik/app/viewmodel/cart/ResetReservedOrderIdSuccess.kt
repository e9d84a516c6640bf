/*
 * Adds one to retry just as the error path does, so retry goes from 0 to 1 after either outcome,
 * then posts the boolean result unchanged.
 */
package com.talrovik.app.viewmodel.cart

internal class ResetReservedOrderIdSuccess(private val viewModel: CartViewModel) : (Boolean) -> Unit {

    override fun invoke(response: Boolean) {
        viewModel.retry += 1
        viewModel.resetReservedOrderIdEndpointLiveData.postValue(response)
    }
}
