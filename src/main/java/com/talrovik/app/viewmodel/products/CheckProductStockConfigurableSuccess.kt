package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.ProductStock

class CheckProductStockConfigurableSuccess(
    private val model: ProductsViewModel
) : (ProductStock) -> Unit {
    /**
     * Ends the stock loading, then publishes stock for the configurable product.
     */
    override fun invoke(stock: ProductStock) {
        model.stockProgress.postValue(false)
        model.productStockConfigurable.postValue(stock)
    }
}
