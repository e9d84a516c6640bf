/*
 * Clears progress and posts null to selectPaymentMethodResponse when selecting a payment method
 * fails, the same effect as SelectPaymentMethod2Error.
 */
package com.talrovik.app.viewmodel.cart

internal class SelectPaymentMethodError(private val viewModel : CartViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.progress.postValue(false)
        viewModel.selectPaymentMethodResponse.postValue(null)
    }
}
