/*
 * Holds a nullable page of products plus the category filters for that search.
 */
package com.talrovik.app.service.response

import com.talrovik.app.domain.CategoryFilter
import com.talrovik.app.domain.Product

data class SearchProductsResponse(val paginationResponse: PaginationResponse<Product>?,
                                  val filterCategoryList: List<CategoryFilter>)
