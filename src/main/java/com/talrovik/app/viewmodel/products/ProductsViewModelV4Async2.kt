/*
 * Removes aggregations with null or empty buckets, completes the rest against the selected
 * filters, and posts them to productsAggregations.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse

suspend fun ProductsViewModel.productsByCategoryPaginatedV4Async2(
    result: ElasticSearchCategoryProductsResponse,
    selectedFilters: List<Filter>?
) {
    //Check aggregations with results
    println("##COMPLETEP_RODUCT_AGGREGATIONS 22222")
    // A null aggregation list becomes empty, so the post below still happens.
    val aggregationsList = result.aggregations ?: emptyList()
    val aggregationsFiltered = aggregationsList.filter { !it.buckets.isNullOrEmpty() }
    // Null selectedFilters are treated as an empty list.
    productsAggregations.postValue(
        completeProductAggregations(aggregationsFiltered, selectedFilters ?: mutableListOf())
    )
}
