/*
 * Finds the highest-priced product for the chosen categories, filters and brands by requesting
 * page 0 sorted by descending price with size 1. It posts the first result, or null, to
 * productHighestPriceItem.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement

/**
 * Loads highest price product
 */
internal suspend fun ProductsViewModel.productsByCategoryPaginatedV4Async4(
    selectedCategoriesIds: List<Long>?,
    filterQuery: JsonElement?,
    productAggregations: List<ProductAggregations>,
    selectedBrands: List<String>?
) {
    val result = productOperations.filterProductsByCategoryV4(selectedCategoriesIds, 0, Ordering.PRICE_DESC.ordering,
        filterQuery, productAggregations, 1, selectedBrands)?.data?.results
    productHighestPriceItem.postValue(result?.firstOrNull())
}
