/*
 * On success, posts the payment totals response, possibly null, to totalsLiveData and then turns
 * off the progress indicator.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.service.response.ShippingInfoResponse

class GetCartTotalsForPaymentSuccessHandler(private val viewModel: CartViewModel) :
    (ShippingInfoResponse?) -> Unit {
    override fun invoke(response: ShippingInfoResponse?) {
        viewModel.totalsLiveData.postValue(response)
        viewModel.progress.postValue(false)
    }
}
