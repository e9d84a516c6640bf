/*
 * When the stock check fails, clears progress and posts an empty warning list, so no items are
 * flagged.
 */
package com.talrovik.app.viewmodel.cart

internal class CartViewModelCheckProductsInStockErrorHandler(
        private val viewModel: CartViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
            viewModel.progress.postValue(false)
            viewModel.cartItemQtyWarningLiveData.postValue(arrayListOf())
    }
}
