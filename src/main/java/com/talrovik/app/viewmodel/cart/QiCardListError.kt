/*
 * A single shared object that ignores any Qi card list failure and changes no view model state.
 */
package com.talrovik.app.viewmodel.cart

internal object QiCardListError : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
    }
}
