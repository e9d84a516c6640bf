/*
 * On a payment-method load failure, posts an empty list so observers see no methods, then reports
 * the error through onError.
 */
package com.talrovik.app.viewmodel.cart

import java.util.ArrayList

internal class PaymentMethodsError(private val viewModel : CartViewModel) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.paymentMethodsLiveData.postValue(ArrayList())
        viewModel.onError(it)
    }
}
