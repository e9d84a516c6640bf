/*
 * Routes a DataState for a stock request onto the view model. Success posts false to progress and
 * publishes the data. Both error kinds go to onError, while Loading and any other state change
 * nothing.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.ProductStock
import com.talrovik.app.v2.response.DataState

class ProductStockV2Handler(
    private val model: ProductsViewModel
){
    fun handle(resource: DataState<ProductStock>) {
        when (resource) {
            is DataState.Loading -> { }
            is DataState.Success -> {
                model.progress.postValue(false)
                model.productStock.postValue(resource.data)
            }
            is DataState.GenericError -> {
                model.onError(resource.throwable)
            }
            is DataState.NetworkError -> {
                model.onError(resource.throwable)
            }
            else -> {}
        }
    }
}
