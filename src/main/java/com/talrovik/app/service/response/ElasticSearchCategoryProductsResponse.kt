package com.talrovik.app.service.response

import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations

/**
 * Both fields are var and default to null, so the no-argument form carries neither.
 */
data class ElasticSearchCategoryProductsResponse(
        var data: PaginationResponse<Product>? = null,
        var aggregations: List<ProductAggregations>? =null)
