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
 * Main function to show a page of results from server by brand
 *
 * @param page needed to look for a page in server
 * @param brandId needed to search products for certain brand
 * @param sort used to make a sorted request to server
 * @param aggs used to load product aggregations
 * @param pageSize used to define how many products shall be pulled from the server in each page
 *
 */
internal suspend fun ProductsViewModel.getProductsByBrandPaginatedCoroutine(
    page: Int,
    brandId:Long,
    sort: Ordering,
    aggs: JsonElement?,
    pageSize: Int,
    filters: List<Filter>,
    showBrandFilter:Boolean?)
{
    coroutineScope {
        // The indicator is switched on only for page 0, so later pages append without it. It is
        // set directly, before the request suspends.
        if(page==0)
            progress.value = true

        lateinit var paginationResponse: PaginationResponse<Product>
        try {
            val response = productOperations.searchProductsByBrand(
                brandId,
                page,
                sort.ordering,
                aggs ,
                pageSize
            )

            if(response is ElasticSearchCategoryProductsResponse){
                // If data is null, this throws and onError handles it. Responses of another type
                // post nothing at all.
                paginationResponse = response.data!!

                // Review matching and aggregation filtering run concurrently because they are
                // independent.
                coroutineScope {
                val productList = async {
                    paginationResponse.results.let {
                        val reviews = productOperations.getReviewsByProductList(it!!)
                        // Every product receives its own list of the reviews whose productId
                        // matches its id. The list is empty if none match.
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
                    // An aggregation is kept only when its buckets are non-null and non-empty.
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

                // Waiting on both ensures products and aggregations are posted before page 0 hides
                // the indicator.
                productList.await()
                productAggregationDeferred.await()
                }

                if(page==0)
                    progress.postValue(false)
            } else if (page == 0) progress.postValue(false)
        }catch (e:Exception){
            // Cancellation throws CancellationException, an Exception subtype, so it is rethrown
            // rather than passed to onError.
            if (e is CancellationException) throw e
            onError(e)
        }
    }
}
