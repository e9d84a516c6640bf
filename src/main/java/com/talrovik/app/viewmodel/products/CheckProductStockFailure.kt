/*
 * When the plain stock check fails, it resets stockProgress, posts null to productStock so
 * observers see no stock, and forwards the error to onError.
 */
package com.talrovik.app.viewmodel.products

class CheckProductStockFailure(
    private val model: ProductsViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        println("##Update_item_cart BBBBBBB")
        model.stockProgress.postValue(false)
        model.productStock.postValue(null)
        model.onError(error)
    }
}
