/*
 * Runs one category search page and hands its result to two concurrent steps. Each brand becomes a
 * brand aggregation. With no brands the plain category search runs; otherwise the filtered search
 * runs. The response's products then get their reviews attached while its aggregations are
 * published, and both run in parallel. Only page 0 toggles the progress flag, and any exception is
 * passed to viewModel.onError.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun CoroutineScope.getProductsByCategoryPaginatedCoroutine(
    page: Int,
    viewModel: ProductsViewModel,
    brandsList: List<String>?,
    categoryId: Long,
    ordering: Ordering,
    aggs: JsonElement?,
    filters: List<Filter>?
) {
    // The flag is set directly here but cleared with postValue further down; later pages never
    // touch it.
    if (page == 0) {
        viewModel.progress.value = true
    }
    try {
        // Each brand gets its own aggregation named brand with one bucket keyed by that brand, so
        // [A, B] yields two aggregations; the zero counts carry no meaning beyond the selection.
        var tempAggregations: MutableList<ProductAggregations> = mutableListOf()
        brandsList?.let { list ->
            for (brand in list) {
                tempAggregations.add(
                    ProductAggregations(
                        name = "brand",
                        text = "brand",
                        docCountErrorUpperBound = 0,
                        sumOtherDocCount = 0,
                        buckets = arrayListOf(
                            ProductAggregations.Bucket(
                                key = brand,
                                docCount = 0,
                                text = brand
                            )
                        )
                    )
                )
            }
        }
        // Brands filter the search as brand aggregations. A null search result ends the call, only
        // clearing the first-page progress indicator.
        val result =
            (if (tempAggregations.isEmpty()) viewModel.productOperations.searchProductsByCategory(
                categoryId,
                page,
                ordering.ordering,
                aggs
            ) else viewModel.productOperations.filterProductsByCategory(categoryId, page, ordering.ordering, aggs, tempAggregations))
                ?: run {
                    if (page == 0) {
                        viewModel.progress.postValue(false)
                    }
                    return
                }
        // A response without data throws here, and the catch below reports it through onError.
        val paginationResponse = result.data!!
        // coroutineScope returns only when both children finish; a failure in either cancels the
        // other and rethrows into the catch.
        coroutineScope {
        val paginationResponsePromise1 =
            async { getProductsByCategoryPaginatedAsync1(paginationResponse, viewModel) }
        val paginationResponsePromise2 = async {
            getProductsByCategoryPaginatedAsync2(
                viewModel,
                result,
                filters
            )
        }
        // wait all promises
        paginationResponsePromise1.await()
        paginationResponsePromise2.await()
        }
        // Reached only after both steps complete; when an exception is caught, this clear does not
        // run.
        if (page == 0) {
            viewModel.progress.postValue(false)
        }
    } catch (e: Exception) {
        viewModel.onError(e)
    }
}
