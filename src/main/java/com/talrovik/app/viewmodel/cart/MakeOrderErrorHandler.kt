/*
 * Sets progress to true on an order failure and always returns true, reporting the error as
 * handled.
 */
package com.talrovik.app.viewmodel.cart

internal class MakeOrderErrorHandler(private val viewModel : CartViewModel) : (Throwable) -> Boolean {

    override fun invoke(it: Throwable): Boolean {
        // Assigning value, unlike postValue, updates observers immediately and must run on the
        // main thread.
        viewModel.progress.value = true
        return true
    }
}
