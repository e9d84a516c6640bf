/*
 * Publishes the placed order's response to orderLiveData, then posts false to progress; both use
 * postValue, so observers receive them on the main thread.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.service.response.OrderResponse

internal class MakeOrderSuccess(private val viewModel : CartViewModel) : (OrderResponse) -> Unit {

    override fun invoke(result: OrderResponse) {
        viewModel.orderLiveData.postValue(result)
        viewModel.progress.postValue(false)
    }
}
