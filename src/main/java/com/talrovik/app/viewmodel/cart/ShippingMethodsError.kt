/*
 * Forwards a shipping-method load failure to the view model's onError unchanged.
 */
package com.talrovik.app.viewmodel.cart

internal class ShippingMethodsError(private val viewModel : CartViewModel) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.onError(it)
    }
}
