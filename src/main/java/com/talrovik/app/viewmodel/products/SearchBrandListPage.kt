package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.Review
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.talrovik.app.service.response.PaginationResponse
import com.google.gson.JsonElement

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Main function to show a page of results from server by brand list
 *
 * @param page needed to look for a page in server
 * @param brandIds needed to search products for brand
 * @param sort used to make a sorted request to server
 * @param aggs used to load product aggregations
 * @param pageSize used to define how many products shall be pulled from the server in each page
 *
 */
internal suspend fun ProductsViewModel.getProductsByBrandListPaginatedCoroutine(
    page: Int,
    brandIds:List<String>,
    sort: Ordering,
    aggs: JsonElement?,
    pageSize: Int,
    aggregations:List<ProductAggregations>?,
    filters: List<Filter>,
    showBrandFilter:Boolean?)
{
    coroutineScope {
        // Only the first page turns the loading indicator on, so later pages load without it. It
        // is set directly, before any suspension.
        if(page==0)
            progress.value = true

        lateinit var paginationResponse: PaginationResponse<Product>
        try {
            val response = productOperations.searchProductsByBrand(
                brandIds,
                page,
                sort.ordering,
                aggs ,
                pageSize,
                aggregations
            )

            if(response is ElasticSearchCategoryProductsResponse){
                // A null data throws here and goes to onError. Any other response type posts
                // nothing.
                paginationResponse = response.data!!

                // Reviews and aggregations are handled in parallel because neither needs the
                // other's result.
                coroutineScope {
                val productList = async {
                    paginationResponse.results.let {
                        val reviews = productOperations.getReviewsByProductList(it!!)
                        // Each product gets a new list of the reviews whose productId equals its
                        // id. The list is empty when no review matches.
                        it.forEach { product->
                            product.ratings = arrayListOf<Review>().apply {
                                reviews.forEach {
                                    if(it.productId == product.id){
                                        add(it)
                                    }
                                }
                            }
                        }
                        paginationResponse.results = it

                        productListPaginated.postValue(paginationResponse)
                    }

                }

                val productAggregationDeferred = async {
                    println("##COMPLETEP_RODUCT_AGGREGATIONS 33333")

                    val productAggregationsNotEmpty = mutableListOf<ProductAggregations>()
                    // Aggregations with null or empty buckets are dropped before completion, so
                    // only filterable groups are posted.
                    response.aggregations?.forEach {
                        it.buckets?.let {buckets ->
                            if(buckets.isNotEmpty())
                                productAggregationsNotEmpty.add(it)
                        }
                    }

                    val completed = completeProductAggregations(
                        productAggregationsNotEmpty,
                        filters,
                        showBrandFilter
                    )
                    productsAggregations.postValue(completed)
                }

                // Both results must be posted before the first-page indicator is cleared.
                productList.await()
                productAggregationDeferred.await()
                }

                if(page==0)
                    progress.postValue(false)
            } else if (page == 0) progress.postValue(false)
        }catch (e:Exception){
            // CancellationException is also an Exception, so it is rethrown rather than
            // reported through onError.
            if (e is CancellationException) throw e
            onError(e)
        }
    }
}
