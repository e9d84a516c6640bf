/*
 * Reports any failure to load the free-shipping amount through the view model's onError.
 */
package com.talrovik.app.viewmodel.cart

class GetFreeShippingNeededMoneyErrorHandler(private val viewModel: CartViewModel) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.onError(error)
    }
}
