/*
 * Loads one page of products for a single brand. It adds a brand aggregation to the caller's
 * filters, fetches the page and attaches each product's reviews, then posts the page to
 * productListPaginated. The progress flag is raised and cleared only for page 0. Any exception
 * calls onError and posts an empty page instead.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.PaginationResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Load brand products
 */
internal suspend fun ProductsViewModel.getProductsFilteredByBrandPaginatedCoroutine(
    page: Int,
    brandId: Long,
    productAggregations: List<ProductAggregations>?,
    orderBy: Ordering,
    filterQuery: JsonElement?,
    size: Int
) {
    if (page == 0) progress.value = true
    var data: PaginationResponse<Product>? = null
    coroutineScope {
        async {
            try {
                // The brand filter is a "brand" aggregation with one bucket keyed by the brand id
                // as text.
                val brandAggregation =
                    ProductAggregations("brand", "brand", 0, 0,
                        arrayListOf(ProductAggregations.Bucket(brandId.toString(), 0, brandId.toString())))
                // The caller's list is copied, so it never gains the brand entry. A null
                // productAggregations makes this copy throw, which lands in the catch below.
                val aggregations = ArrayList(productAggregations).apply { add(brandAggregation) }
                val result = productOperations.filterProductsByCategory(
                    null,
                    page,
                    orderBy.ordering,
                    filterQuery,
                    aggregations,
                    size
                )
                if(result != null) {
                    data = result.data
                    data?.results?.let { list ->
                        val ratings = productOperations.getReviewsByProductList(list)
                        list.forEach {
                            // Each product keeps only the reviews whose productId equals its id. A
                            // product with no reviews gets an empty list.
                            it.ratings = ratings.filter { item -> item.productId == it.id }
                        }
                        data?.results = list
                    }
                }
            } catch (e: Exception) {
                onError(e)
                productListPaginated.postValue(PaginationResponse(0, null, null, ArrayList()))
            }
        }.await()
    }
    if (page == 0) progress.postValue(false)
    // Posts only when a result arrived. After an exception, data stays null, so the empty page
    // from the catch is the last value posted.
    data?.let { productListPaginated.postValue(it) }
}
