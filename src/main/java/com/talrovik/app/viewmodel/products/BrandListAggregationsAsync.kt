/*
 * Drops aggregations without buckets from a category search response, completes the rest against
 * the active filters and the brand-filter flag, and posts the result to productsAggregations.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Filter
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse

internal class BrandListAggregationsAsync(
    private val model: ProductsViewModel,
    private val result: ElasticSearchCategoryProductsResponse,
    private val filters: List<Filter>,
    private val showBrandFilter: Boolean?
) {
    fun run() {
        println("##COMPLETEP_RODUCT_AGGREGATIONS 44444")
        // Only aggregations that have at least one bucket are kept
        val prodAggs = (result.aggregations ?: ArrayList())
            .filter { !it.buckets.isNullOrEmpty() }
        val completed = model.completeProductAggregations(prodAggs, filters, showBrandFilter)
        model.productsAggregations.postValue(completed)
    }
}
