/*
 * Builds the special-offers list for one parent category and publishes it, with ratings attached,
 * through the view model's LiveData. Without aggregations the offers are fetched fresh. With them,
 * the products held in productsForFilterList are narrowed to the category and requested again by
 * id, so the sort and aggregations apply to them. When aggs is given, the aggregations that still
 * have buckets are also published.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement

internal suspend fun ProductsViewModel.loadSpecialOffersOnIo(aggregation: List<ProductAggregations>?, sort: Ordering, aggs: JsonElement?, filters: List<Filter>, showloading: Boolean, parentCategory: Long) {
    val specialProducts = if (aggregation != null) {
        productsForFilterList.value
    } else {
        productOperations.getSpecialOffers()
    }

    // A product with null categories is dropped, and the kept ones are ordered by sku before any
    // lookup by id.
    val filteredProductsByCategory = specialProducts?.filter { product ->
        product.category?.let { categories -> categories.map { it.id }.contains(parentCategory) } ?: false
    }?.sortedBy { it.sku }

    var productList = filteredProductsByCategory

    if (aggregation != null && filteredProductsByCategory != null && filteredProductsByCategory.isNotEmpty()) {
        val response = productOperations.getFilterProductsByIds(filteredProductsByCategory.map { it.id }, sort, aggs, aggregation)
        productList = response.data?.results
        if (aggs != null) {
            println("##COMPLETEP_RODUCT_AGGREGATIONS 66666")
            val remainingAggregations = response.aggregations?.filter { !it.buckets.isNullOrEmpty() } ?: ArrayList()
            specialOffersAggregations.postValue(completeProductAggregations(ArrayList(remainingAggregations), filters))
        }
    }

    // A null or empty list posts nothing, so productsSpecialOffers keeps its previous value.
    if (productList?.isNotEmpty() == true) {
        val ratings = productOperations.getReviewsByProductList(productList)
        for (product in productList) {
            product.ratings = ratings.filter { it.productId == product.id }
        }
        productsSpecialOffers.postValue(productList)
    }
    if (showloading) {
        progress.postValue(false)
    }

}
