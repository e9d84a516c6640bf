/*
 * Clears progress, then posts the URL from Qi card initialization, which may be null, to
 * qiCardInitializeLiveData.
 */
package com.talrovik.app.viewmodel.cart

internal class QiCardInitializeSuccess(private val viewModel: CartViewModel) : (String?) -> Unit {

    override fun invoke(url: String?) {
        viewModel.progress.postValue(false)
        viewModel.qiCardInitializeLiveData.postValue(url)
    }
}
