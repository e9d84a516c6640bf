/*
 * Drops aggregations that have no buckets from a category search response, then posts the
 * completed aggregations to productsAggregations; null aggregations or filter categories become
 * empty lists.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse

/**
 * Complete category aggregations
 */
private fun ProductsViewModel.completeCategoryAggregations(
    result: ElasticSearchCategoryProductsResponse,
    filterCategories: List<Filter>?
) {
    val aggregations =
        (result.aggregations?.filter { aggs -> !aggs.buckets.isNullOrEmpty() }) ?: ArrayList()
    // The true flag is passed as the third argument to completeProductAggregations.
    productsAggregations.postValue(
        completeProductAggregations(
            aggregations,
            filterCategories ?: ArrayList(),
            true
        )
    )
   }
