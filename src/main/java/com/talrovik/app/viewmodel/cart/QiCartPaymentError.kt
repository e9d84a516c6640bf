/*
 * Clears progress when the Qi card payment call fails, without posting or reporting the error.
 */
package com.talrovik.app.viewmodel.cart

internal class QiCartPaymentError(private val viewModel: CartViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.progress.postValue(false)
    }
}
