/*
 * Clears progress when the Qi card webhook call fails; the error itself is dropped.
 */
package com.talrovik.app.viewmodel.cart

internal class QiCartWebHookError(private val viewModel: CartViewModel) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.progress.postValue(false)
    }
}
