package com.talrovik.app.service.response

import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations

/**
 * Both fields are var and default to null, so the no-argument form carries neither.
 */
data class ElasticSearchCategoryProductsResponse(
        var data: PaginationResponse<Product>? = null,
        var aggregations: List<ProductAggregations>? =null) {

    /**
     * Names each aggregation ("agg_terms_<code>") and its buckets after the matching filter and
     * its options; a bucket with no matching option gets an empty label.
     */
    fun applyFiltersToResponse(filters: List<Filter>) {
        aggregations?.forEach { aggregation ->
            filters.firstOrNull { it.attrCode == aggregation.name.removePrefix("agg_terms_") }?.let { filter ->
                aggregation.text = filter.label
                aggregation.buckets?.forEach { bucket -> bucket.text = filter.options?.firstOrNull { it.value == bucket.key }?.label ?: "" }
            }
        }
    }
}
