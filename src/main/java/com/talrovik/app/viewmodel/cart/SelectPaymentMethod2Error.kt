/*
 * When the chained payment-method selection fails, clears progress and posts null to
 * selectPaymentMethodResponse so observers see no selection result.
 */
package com.talrovik.app.viewmodel.cart

internal class SelectPaymentMethod2Error(private val viewModel : CartViewModel) : (Throwable) -> Unit{

    override fun invoke(error: Throwable) {
        viewModel.progress.postValue(false)
        viewModel.selectPaymentMethodResponse.postValue(null)
    }
}
