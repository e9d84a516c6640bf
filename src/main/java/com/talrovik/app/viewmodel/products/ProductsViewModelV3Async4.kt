/*
 * Asks searchProductsByCategoryV3 for the category's products in descending price order and posts
 * the first one to productHighestPriceItem as the highest-priced match.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Ordering
import com.google.gson.JsonElement

suspend fun ProductsViewModel.productsByCategoryPaginatedV3Async4(
    handle: Long?,
    aggs: JsonElement?,
    selectedBrands: List<String>?
) {
    val responseHigherPrice = productOperations.searchProductsByCategoryV3(
        handle,
        0,
        Ordering.PRICE_DESC.ordering,
        aggs,
        1,
        selectedBrands
    )
    // A null anywhere in the response chain, or no results, posts null.
    productHighestPriceItem.postValue(responseHigherPrice?.data?.results?.firstOrNull())
}
