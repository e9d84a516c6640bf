/*
 * Posts the selection response string to selectPaymentMethodResponse; unlike the error path,
 * progress is not touched.
 */
package com.talrovik.app.viewmodel.cart

internal class SelectPaymentMethodSuccess(private val viewModel : CartViewModel) : (String) -> Unit {

    override fun invoke(result: String) {
        viewModel.selectPaymentMethodResponse.postValue(result)
    }
}
