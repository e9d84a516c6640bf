/*
 * Loads products page by page, 20 per request, either for a category or for a list of brands,
 * through IProductOperations. Each load also keeps only the response aggregations that have
 * buckets, labels them from the matching Filter and posts them to productsAggregations, so
 * observers see the facets of the latest page loaded. Keys only move forward, and prevKey is
 * always null.
 */
package com.talrovik.app.repository.product

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.JsonElement

class ProductListPagingSource(
    private val brandIds: List<String>? = null,
    private val categoryId: Long? = 0L,
    private val sort: String,
    private val aggs: JsonElement? = null,
    private val aggregations: List<ProductAggregations>,
    private val productOperations: IProductOperations,
    private val filters: List<Filter>
) : PagingSource<Int, Product>() {

    companion object {
        const val DEFAULT_PAGE_INDEX = 1
        private const val PER_PAGE_SIZE = 20
        private const val TAG = "ProductListPagingSource"
        private const val PER_PAGE_INDEX = 1
    }

    val productsAggregations = MutableLiveData<List<ProductAggregations>>()

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        // Paging passes a null key on the first load, so loading starts at page 1.
        val page = params.key ?: PER_PAGE_INDEX
        Log.d("PAGING_!!!!=", page.toString())
        try {
            val response: ElasticSearchCategoryProductsResponse?
            if (categoryId != null && categoryId != 0L) {
                response = productOperations.filterProductsByCategory(categoryId, page, sort, aggs, aggregations, PER_PAGE_SIZE)

            } else {
                response = productOperations.searchProductsByBrand(brandIds!!, page, sort, aggs, PER_PAGE_SIZE)
            }

            val aggregations = response?.aggregations?.filter {
                it.buckets != null && it.buckets!!.isNotEmpty()
            } ?: emptyList()

            productsAggregations.postValue(completeProductAggregations(aggregations, filters))

            val items = response?.data?.results ?: arrayListOf()
            return LoadResult.Page(
                data = items,
                prevKey = null,
                nextKey = if (items.isEmpty()) null else page + 1
            )
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        // Because prevKey is always null, this usually falls back to nextKey minus 1; for example,
        // nextKey 4 refreshes at page 3.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    fun completeProductAggregations(
        list: List<ProductAggregations>,
        filters: List<Filter>,
        isCategory: Boolean? = true,
    ): List<ProductAggregations> {
        val result = arrayListOf<ProductAggregations>()
        list.forEach { aggregation ->
            val filter = filters.firstOrNull {
                // The aggregation name, with "agg_terms_" stripped, is matched against attrCode;
                // aggregations without a matching filter are dropped.
                it.attrCode == aggregation.name.removePrefix("agg_terms_")
            }
            if (filter != null) {
                aggregation.text = filter.label
                // Each bucket's text becomes the label of the option whose value equals the bucket
                // key, or "" if there is none; these objects are changed in place.
                aggregation.buckets?.forEach { bucket ->
                    bucket.text =
                        filter.options?.sortedBy { it.sortOrder }
                            ?.firstOrNull { bucket.key == it.value }?.label ?: ""
                }
                // Only false drops the brand aggregation; load uses the default true.
                if (isCategory == false) {
                    if (aggregation.name != "agg_terms_brand") {
                        result.add(aggregation)
                    }
                } else {
                    result.add(aggregation)
                }

            }
        }
        return result
    }
}
