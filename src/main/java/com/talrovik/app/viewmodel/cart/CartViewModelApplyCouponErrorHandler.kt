/*
 * Handles a failed coupon apply by posting the error message, the COUPON_ERROR event, and clearing
 * progress.
 */
package com.talrovik.app.viewmodel.cart

internal class CartViewModelApplyCouponErrorHandler(private val viewModel: CartViewModel) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        // The message is posted only when it has non-whitespace text; the event and progress reset
        // are posted in every case.
        if (!error.message.isNullOrEmpty() && !error.message.isNullOrBlank()) {
            viewModel.couponErrorResponse.postValue(error.message)
        }
        viewModel.succesLiveData.postValue(CartViewModel.SUCCESS_EVENT.COUPON_ERROR)
        viewModel.progress.postValue(false)
    }
}
