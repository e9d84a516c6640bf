/*
 * Runs the best-selling fetch on Dispatchers.IO, then clears the progress flag that
 * BestSellingLoader set.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BestSellingWithContext(
    private val showLoading: Boolean,
    private val model: ProductsViewModel,
    private val aggregations: List<ProductAggregations>?,
    private val sort: Ordering,
    private val aggs: JsonElement?,
    private val filters: List<Filter>
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            BestSellingFetch(aggregations, model, sort, aggs, filters).run()
        }
        // Runs after withContext has returned, so the flag stays true for the whole fetch and is
        // cleared back on the caller's context.
        if (showLoading) model.progress.postValue(false)
    }
}
