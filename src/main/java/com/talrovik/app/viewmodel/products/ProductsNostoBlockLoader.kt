/*
 * Builds the product list for nostoProductsLiveData. Without aggregations it fetches the block
 * from getNostoBlock. With them it re-queries the ids in productsForFilterList using sort and
 * aggregations, and when aggs is set it also posts completed aggregations. Reviews are then
 * attached to each product.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.Review
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.JsonElement

class ProductsNostoBlockLoader(
    private val showLoading: Boolean,
    private val model: ProductsViewModel,
    private val aggregations: List<ProductAggregations>?,
    private val sort: Ordering,
    private val aggs: JsonElement?,
    private val filters: List<Filter>
) {
    suspend fun load() {
        if (showLoading) {
            // Set with value, not postValue, so load must begin on the main thread.
            model.progress.value = true
        }
        var products: List<Product>? = if (aggregations != null) {
            model.productsForFilterList.value
        } else {
            model.productOperations.getNostoBlock()
        }
        // A null or empty reused list skips the search, so an empty list is posted.
        if (aggregations != null && !products.isNullOrEmpty()) {
            val response: ElasticSearchCategoryProductsResponse = model.productOperations.getFilterProductsByIds(
                products.map { it.id },
                sort,
                aggs,
                aggregations
            )
            // Null response data leaves products null, so reviews are skipped and an empty list is
            // posted.
            products = response.data?.results
            if (aggs != null) {
                println("##COMPLETEP_RODUCT_AGGREGATIONS 77777")
                model.nostoAggregations.postValue(
                    model.completeProductAggregations(filters = filters,
                        productsAggregations = ArrayList<ProductAggregations>().apply {
                            // Drops aggregations without buckets.
                            addAll(response.aggregations?.filter { it.buckets?.isNotEmpty() == true }
                                ?.toList() ?: emptyList<ProductAggregations>())
                        }
                    )
                )
            }
        }
        if (products != null) {

            val productRatings = model.productOperations.getReviewsByProductList(products)

            // Each product gets the reviews whose productId equals its id, or an empty list.
            products.forEach {
                val reviews = arrayListOf<Review>()
                productRatings.forEach { rating ->
                    if (rating.productId == it.id) {
                        reviews.add(rating)
                    }
                }
                it.ratings = reviews
            }
        }
        model.nostoProductsLiveData.postValue(
            products ?: arrayListOf()
        )
        if (showLoading) {
            model.progress.postValue(false)
        }
    }
}
