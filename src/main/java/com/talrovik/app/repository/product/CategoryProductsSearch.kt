/*
 * Runs one category product search against the current index. The query is built from the optional
 * category, the brands and the aggregations, while sort and paging pass straight through. Any
 * failure is logged and becomes a null result.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.JsonElement
import retrofit2.HttpException
import retrofit2.Response

internal suspend fun searchProductsByCategoryV3(
    categoryId: Long?,
    repository: ProductRepository,
    brands: List<String>,
    aggs: JsonElement,
    sort: String,
    from: Int,
    pageSize: Int,
): ElasticSearchCategoryProductsResponse? {
    try {
        val selectedCategoryIds = arrayListOf<Long>()
        // A null category leaves the id list empty rather than adding a null entry.
        categoryId?.let { selectedCategoryIds.add(it) }

        return repository.service.searchProductsByCategory(
            ServiceConstants.CURRENT_INDEX_NAME,
            repository.getSearchProductsByCategoryQueryStringV3(selectedCategoryIds, brands, aggs),
            sort,
            from, pageSize
        )
    } catch (e: Exception) {
        // HTTP errors log their response; other errors log only a non-null message.
        if (e is HttpException)
            ErrorResponse.logOnCrashlytics(e.response() as Response<*>)
        else
            e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
    }
    return null
}
