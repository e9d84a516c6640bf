/*
 * Holds the token, address, shipping method and cart id given at construction, and on a successful
 * payment-method selection ignores the returned string and passes them to getCartTotalsForPayment,
 * with null values passed through unchanged.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.Address
import com.talrovik.app.domain.ShippingMethod

internal class SelectPaymentMethod2Success(
        private val viewModel: CartViewModel,
        private val token: String,
        private val defaultAddress: Address?,
        private val shippingMethod: ShippingMethod?,
        private val cartId: String?
) : (String) -> Unit {

    override fun invoke(selectPaymentResponse: String) {
        viewModel.getCartTotalsForPayment(token, defaultAddress, shippingMethod, cartId)
    }
}
