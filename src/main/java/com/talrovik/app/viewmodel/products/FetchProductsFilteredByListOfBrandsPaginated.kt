/*
 * Loads one page of products limited to a chosen set of brands, attaches each product's ratings
 * and publishes the page through the view model's LiveData. The brands travel as an extra
 * aggregation appended to a copy of the given list, so the caller's list is left unchanged. The
 * request runs in an async block that is awaited right away, and only page 0 switches the progress
 * flag on before the request and off afterwards.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.PaginationResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.getProductsFilteredByListOfBrandsPaginatedCoroutine(page: Int, model: ProductsViewModel, bucketList: List<ProductAggregations.Bucket>, aggregations: List<ProductAggregations>, sort: Ordering, aggs: JsonElement?, pageSize: Int) {
    if (page == 0) {
        model.progress.value = true
    }
    var paginated: PaginationResponse<Product>? = null
    val deferred = async {
        try {
            // The selected brands are sent as an extra aggregation
            val brandsAgg = ProductAggregations("brand", "brand", 0, 0, bucketList)
            val newAggregations = ArrayList(aggregations)
            newAggregations.add(brandsAgg)
            val productsResp = model.productOperations.filterProductsByCategory(null, page, sort.ordering, aggs, newAggregations, pageSize)
            val data = productsResp?.data
            paginated = data
            // When the response, its data or its results are null the block returns early, but a
            // page with null results is still posted below.
            val productList = data?.results ?: return@async
            val ratings = model.productOperations.getReviewsByProductList(productList)
            for (product in productList) {
                product.ratings = ratings.filter { it.productId == product.id }
            }
            data?.results = productList
        } catch (e: Exception) {
            model.onError(e)
            // After the error is reported, an empty page with count 0 and an empty result list is
            // posted.
            model.productListPaginated.postValue(PaginationResponse(0, null, null, ArrayList()))
        }
    }
    deferred.await()
    if (page == 0)
        model.progress.postValue(false)
    paginated?.let {
        model.productListPaginated.postValue(it)
    }

}
