/*
 * When the configurable stock check fails, it sets stockProgress to false, clears
 * productStockConfigurable, then passes the error to onError.
 */
package com.talrovik.app.viewmodel.products

class CheckProductStockConfigurableFailure(
    private val model: ProductsViewModel
) : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        model.stockProgress.postValue(false)
        model.productStockConfigurable.postValue(null)
        model.onError(ex)
    }
}
