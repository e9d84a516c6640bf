/*
 * Runs the special-offers load on the IO dispatcher and suspends until it finishes. Every argument
 * goes to loadSpecialOffersOnIo unchanged, except that a null filter list is replaced by an empty
 * list.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProductsViewModel.fetchSpecialOffers(
    aggregations: List<ProductAggregations>?,
    sort: Ordering,
    aggs: JsonElement?,
    filters: List<Filter>?,
    showloading: Boolean,
    parentCategory: Long
) = withContext(Dispatchers.IO) {
    loadSpecialOffersOnIo(aggregations, sort, aggs, filters ?: arrayListOf(), showloading, parentCategory)
}
