/*
 * Posts the loaded payment methods unchanged to paymentMethodsLiveData and leaves progress as it
 * is, unlike the shipping-method success handler.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.PaymentMethod

internal class PaymentMethodsSuccess(private val viewModel : CartViewModel) : (List<PaymentMethod>) -> Unit {

    override fun invoke(paymentmethod: List<PaymentMethod>) {
        viewModel.paymentMethodsLiveData.postValue(paymentmethod)
    }
}
