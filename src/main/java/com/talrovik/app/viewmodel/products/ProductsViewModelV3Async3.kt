/*
 * Asks searchProductsByCategoryV3 for the category's products in ascending price order and posts
 * the first one to productLowerPriceItem as the lowest-priced match.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Ordering
import com.google.gson.JsonElement

suspend fun ProductsViewModel.productsByCategoryPaginatedV3Async3(
    handle: Long?,
    aggs: JsonElement?,
    selectedBrands: List<String>?
) {
    val responseLowerPrice = productOperations.searchProductsByCategoryV3(
        handle,
        0,
        Ordering.PRICE_ASC.ordering,
        aggs,
        1,
        selectedBrands
    )
    // A null response, data or results, or an empty result list, posts null.
    productLowerPriceItem.postValue(responseLowerPrice?.data?.results?.firstOrNull())
}
