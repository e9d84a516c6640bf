/*
 * Wraps a nullable paginated set of products under its data field.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.Product

data class ElasticSearchResponseProduct(val data:PaginationResponse<Product>?)
