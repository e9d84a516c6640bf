/*
 * Loads one page of products for a category and publishes it through the view model's observable
 * fields. A null response posts an empty page. Otherwise ratings are attached to the page's
 * products while the filters run, then two one-item queries publish the cheapest and dearest
 * matching products. The page is posted last, and any exception posts an empty page instead.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.talrovik.app.service.response.PaginationResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun CoroutineScope.getProductsFilteredByCategoryPaginatedCoroutine(
    page: Int,
    productsViewModel: ProductsViewModel,
    categoryId: Long?,
    ordering: Ordering,
    aggs: JsonElement?,
    aggregations: List<ProductAggregations>,
    pageSize: Int,
    brands: List<String>?,
    filters: List<Filter>?
) {
    // The spinner is only shown while the first page loads
    if (page == 0) productsViewModel.progress.value = true
    var transformedResponse: PaginationResponse<Product>? = null
    try {
        // A result of another type makes the cast throw, which the catch below handles.
        val products: ElasticSearchCategoryProductsResponse = productsViewModel.productOperations.filterProductsByCategoryV3(
            categoryId, page, ordering.ordering, aggs, aggregations, pageSize, brands
        ) as ElasticSearchCategoryProductsResponse? ?: run {
            productsViewModel.productListPaginated.postValue(PaginationResponse(0, null, null, ArrayList()))
            if (page == 0) productsViewModel.progress.postValue(false)
            return
        }
        // The block waits for every child it starts; if one fails, the rest are cancelled and the
        // exception reaches the catch.
        coroutineScope {
        var async1 = async {
            // A null data field throws here; null results leave the response to be posted with no
            // results.
            transformedResponse = products.data!!
            val productList = transformedResponse?.results ?: return@async
            val allRatings = productsViewModel.productOperations.getReviewsByProductList(productList)
            productList.forEach {
                // Each product gets the reviews whose productId matches its id, so three products
                // and ten reviews mean thirty comparisons.
                it.ratings = allRatings.filter { product -> product.productId == it.id
                }
            }
            transformedResponse?.results = productList
            return@async
        }
        val job2 = async { products.applyFiltersToResponse(filters ?: arrayListOf()) }
        async1.await()
        job2.await()
        // Page 0 with page size 1 in ascending price order returns only the cheapest match; the
        // filters list is not sent.
        val jobV2 = async {
            // LOWEST PRODUCT
            var lowestProduct = productsViewModel.productOperations.filterProductsByCategoryV3(
                categoryId, 0, Ordering.PRICE_ASC.ordering, aggs, aggregations, 1, brands
            ) as ElasticSearchCategoryProductsResponse?
            productsViewModel.productLowerPriceItem.postValue(lowestProduct?.data?.results?.firstOrNull())
        }
        val jobV3 = async {
            // HIGHEST PRODUCT
            var lowestProduct = productsViewModel.productOperations.filterProductsByCategoryV3(
                categoryId, 0, Ordering.PRICE_DESC.ordering, aggs, aggregations, 1, brands
            ) as ElasticSearchCategoryProductsResponse?
            productsViewModel.productHighestPriceItem.postValue(lowestProduct?.data?.results?.firstOrNull())
        }
        jobV2.await()
        jobV3.await()
        }

        // Only the first page turns the spinner on, so only it turns it off.
        if (page == 0) productsViewModel.progress.postValue(false)
        productsViewModel.productListPaginated.postValue(transformedResponse)
    } catch (ex: Exception) {
        productsViewModel.onError(ex)
        productsViewModel.productListPaginated.postValue(PaginationResponse(0, null, null, ArrayList()))
    }
    // Also clears the spinner after the catch path.
    if (page == 0) productsViewModel.progress.postValue(false)
}
