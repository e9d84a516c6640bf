/*
 * Starts a special-offers load for ProductsViewModel. It raises the progress flag when asked, then
 * suspends inside a child scope until the IO fetch in fetchSpecialOffers returns.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement
import kotlinx.coroutines.coroutineScope

/** Special offers fetch for [ProductsViewModel]. */
internal suspend fun ProductsViewModel.getProductsSpecialOffersCoroutine(
    showloading: Boolean,
    aggregations: List<ProductAggregations>?,
    sort: Ordering,
    aggs: JsonElement?,
    filters: List<Filter>?,
    parentCategory: Long
) {
    // progress is set with setValue here, so this must be called on the main thread; nothing in
    // this function lowers the flag again.
    if (showloading) {
        progress.value = true
    }
    coroutineScope {
        fetchSpecialOffers(
            aggregations = aggregations,
            sort = sort,
            aggs,
            filters = filters,
            showloading = showloading,
            parentCategory
        )
    }
}
