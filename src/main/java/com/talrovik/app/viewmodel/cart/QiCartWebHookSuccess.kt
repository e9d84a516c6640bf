/*
 * Clears progress, then posts the webhook's success flag to qiCardWebHookLiveData, whether it is
 * true or false.
 */
package com.talrovik.app.viewmodel.cart

internal class QiCartWebHookSuccess(private val viewModel: CartViewModel) : (Boolean) -> Unit {

    override fun invoke(isSuccess: Boolean) {
        viewModel.progress.postValue(false)
        viewModel.qiCardWebHookLiveData.postValue(isSuccess)
    }
}
