/*
 * Publishes the loaded cart totals, which may be null, to totalsLiveData and then hides the
 * progress indicator.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.service.response.ShippingInfoResponse

class GetCartTotalsSuccessHandler(private val viewModel: CartViewModel) :
    (ShippingInfoResponse?) -> Unit {
    override fun invoke(response: ShippingInfoResponse?) {
        viewModel.totalsLiveData.postValue(response)
        viewModel.progress.postValue(false)
    }
}
