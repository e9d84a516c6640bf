/*
 * Clears progress, then posts the Qi card payment response to qiCardLiveData so observers can act
 * on the payment result.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.QiCardResponse

internal class QiCartPaymentSuccess(private val viewModel: CartViewModel) : (QiCardResponse) -> Unit {

    override fun invoke(qiCardResponse: QiCardResponse) {
        viewModel.progress.postValue(false)
        viewModel.qiCardLiveData.postValue(qiCardResponse)
    }
}
