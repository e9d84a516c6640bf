/*
 * Loads the best-selling products, optionally re-queries them by id to apply the sort and gather
 * aggregations, attaches each product's reviews and posts the list to productsBestSelling. With
 * null aggregations the products come from getBestSellers; otherwise the filtered list already in
 * productsForFilterList is reused.
 */
package com.talrovik.app.viewmodel.products

import android.util.Log

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement

internal class BestSellingFetch(
    private val aggregations: List<ProductAggregations>?,
    private val model: ProductsViewModel,
    private val sort: Ordering,
    private val aggs: JsonElement?,
    private val filters: List<Filter>
) {
    suspend fun run() {
        val ops = model.productOperations
        var result: List<Product>? =
            if (aggregations == null) ops.getBestSellers()
            else model.productsForFilterList.value
        Log.d(model.TAG, "getProductsBestSelling: ${result?.size}")
        // A non-null but empty aggregations list skips the re-query, so the filtered list is
        // posted with only reviews added.
        if (!aggregations.isNullOrEmpty() && !result.isNullOrEmpty()) {
            val ids: List<String> = result.map { it.id }
            val esr = ops.getFilterProductsByIds(ids, sort, aggs, aggregations)
            result = esr.data?.results
            if (aggs != null) {
                println("##COMPLETEP_RODUCT_AGGREGATIONS 55555")
                // Only aggregations that have at least one bucket are kept
                val prodAggs = (esr.aggregations ?: ArrayList())
                    .filter { !it.buckets.isNullOrEmpty() }
                model.bestSellingNowAggregations.postValue(
                    model.completeProductAggregations(prodAggs, filters))
            }
        }
        // A null result posts an empty list and skips the review lookup.
        if (result == null) { model.productsBestSelling.postValue(ArrayList()); return }
        val rvs = ops.getReviewsByProductList(result)
        for (p in result) {
            // Matches by productId, scanning all fetched reviews once per product.
            p.ratings = rvs.filter { r -> r.productId == p.id }
        }
        model.productsBestSelling.postValue(result)
    }
}
