/*
 * Passes a failure while loading payment cart totals to the view model's onError.
 */
package com.talrovik.app.viewmodel.cart

class GetCartTotalsForPaymentErrorHandler(private val viewModel: CartViewModel) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.onError(error)
    }
}
