/*
 * Clears progress when Qi card initialization fails; the throwable is neither posted nor passed to
 * onError.
 */
package com.talrovik.app.viewmodel.cart

internal class QiCardInitializeError(private val viewModel: CartViewModel) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.progress.postValue(false)
    }
}
