/*
 * Loads the trending-now products for ProductsViewModel and publishes them with their reviews
 * attached. Without aggregations it asks the server for the trending block with no filters. With
 * aggregations it takes the cached filtered products and requests them again by id under those
 * aggregations; when aggs is set, it also publishes the non-empty aggregation buckets merged with
 * the filters. progress is raised at the start and lowered at the end only when showloading is
 * true.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.Review
import com.google.gson.JsonElement

/** Trending block load for [ProductsViewModel]. */
internal suspend fun ProductsViewModel.getTrendingNowBlockCoroutine(
    showloading: Boolean,
    aggregations: List<ProductAggregations>?,
    aggs: JsonElement?,
    sort: Ordering,
    filters: List<Filter>
) {
    if (showloading) {
        progress.value = true
    }
    // Use the cached products when aggregations are given
    val productsForCurrentFilter = if (aggregations != null) {
        productsForFilterList.value
    } else {
        val filterList: ArrayList<ProductAggregations> = arrayListOf()
        val trendingNowResponse = productOperations.getTrendingNowBlock(
            filterList,
            aggs,
            sort
        )
        trendingNowResponse.data?.results
    }

    var resultProduct = productsForCurrentFilter
    // The request by id runs only when aggregations are given and the cache is not empty. A null
    // cache leaves nothing to post, while an empty cache is posted as an empty list.
    if (aggregations != null && !productsForCurrentFilter.isNullOrEmpty()) {
        val productIds = productsForCurrentFilter.map { it.id }
        val productsResponse = productOperations.getFilterProductsByIds(productIds, sort, aggs, aggregations)
        if (aggs != null) {
            println("##COMPLETEP_RODUCT_AGGREGATIONS 88888")
            val filterCompleteData = productsResponse.aggregations
                ?.filter { !it.buckets.isNullOrEmpty() } ?: arrayListOf()
            trendingNowAggregations.postValue(completeProductAggregations(filterCompleteData, filters))
        }
        resultProduct = productsResponse.data?.results
    }

    resultProduct?.let { products ->
        val reviews = productOperations.getReviewsByProductList(products)
        // Each product gets the reviews whose productId equals its id. For example, reviews for
        // ids 1, 1 and 2 give product 1 two ratings and product 3 an empty list.
        products.forEach { contentProduct ->
            contentProduct.ratings = reviews.filter { review ->
                review.productId == contentProduct.id
            }
        }
        trendingNowLiveData.postValue(products)
    }
    // postValue is used here, unlike the setValue at the start, so the flag can be lowered from
    // any thread.
    if (showloading) {
        progress.postValue(false)
    }
}
