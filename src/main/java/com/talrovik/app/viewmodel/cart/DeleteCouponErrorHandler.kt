/*
 * Handles a failed coupon removal: reports the error through onError, posts a coupon-error event
 * and stops the progress indicator.
 */
package com.talrovik.app.viewmodel.cart

class DeleteCouponErrorHandler(private val viewModel: CartViewModel) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        with(viewModel) {
            onError(error)
            succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.COUPON_ERROR)
            progress.postValue(false)
        }
    }
}
