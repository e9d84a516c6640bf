/*
 * Shows the progress flag when asked and runs the best-selling load through
 * BestSellingWithContext, which clears the flag afterward.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement

import kotlinx.coroutines.coroutineScope

internal class BestSellingLoader(
    private val showLoading: Boolean,
    private val model: ProductsViewModel,
    private val aggregations: List<ProductAggregations>?,
    private val sort: Ordering,
    private val aggs: JsonElement?,
    private val filters: List<Filter>
) {
    suspend fun run() {
        if (showLoading) model.progress.value = true
        // coroutineScope suspends until the load and any children it starts have finished, and
        // rethrows their failure.
        coroutineScope {
            BestSellingWithContext(showLoading, model, aggregations, sort, aggs, filters).run()
        }
    }
}
