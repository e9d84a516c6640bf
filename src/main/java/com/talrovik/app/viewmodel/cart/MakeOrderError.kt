/*
 * Forwards an order-placement failure unchanged to the cart view model's onError.
 */
package com.talrovik.app.viewmodel.cart

internal class MakeOrderError(private val viewModel : CartViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.onError(error)
    }
}
