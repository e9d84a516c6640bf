/*
 * Filters products across several handles with filterProductsByCategoryV4 and the given
 * aggregations, in ascending price order, and posts the first result to productLowerPriceItem.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement

suspend fun ProductsViewModel.productsByCategoryPaginatedV4Async3(
    handles: List<Long>?,
    aggs: JsonElement?,
    aggregationsList: List<ProductAggregations>,
    selectedBrands: List<String>?
) {
    val responseLowerPrice = productOperations.filterProductsByCategoryV4(
        handles,
        0,
        Ordering.PRICE_ASC.ordering,
        aggs,
        aggregationsList,
        1,
        selectedBrands
    )
    // A null response, data or results, or no results at all, posts null.
    productLowerPriceItem.postValue(responseLowerPrice?.data?.results?.firstOrNull())
}
