/*
 * On a successful plain stock check, it posts false to stockProgress and then publishes the
 * returned stock to productStock for observers.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.ProductStock

class CheckProductStockSuccess(
    private val model: ProductsViewModel
) : (ProductStock) -> Unit {
    override fun invoke(stock: ProductStock) {
        println("##Update_item_cart AAAAAA")
        model.stockProgress.postValue(false)
        model.productStock.postValue(stock)
    }
}
