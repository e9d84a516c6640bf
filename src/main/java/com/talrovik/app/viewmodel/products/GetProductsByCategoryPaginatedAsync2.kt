/*
 * Drops aggregations with null or empty buckets and passes the rest to completeProductAggregations
 * together with the filters. It then posts the result to productsAggregations. Missing
 * aggregations or filters become empty lists.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse

internal fun getProductsByCategoryPaginatedAsync2(
    viewModel: ProductsViewModel,
    elasticSearchCategoryProductsResponse: ElasticSearchCategoryProductsResponse,
    filters: List<Filter>?
) {
    println("##COMPLETEP_RODUCT_AGGREGATIONS 11111")
    viewModel.productsAggregations.postValue(
        viewModel.completeProductAggregations(
            elasticSearchCategoryProductsResponse.aggregations?.filter { agg -> !agg.buckets.isNullOrEmpty() }
                ?: arrayListOf<ProductAggregations>(),
            filters ?: arrayListOf()
        )
    )
}
