package com.talrovik.app.repository.product

import android.app.Application
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

class ProductRepository (retrofit: Retrofit,application: Application) : IProductOperations,
    DkAuthRestServiceClient<ProductServiceApi>(
        application
    ) {

    override suspend fun searchProductsByBrand(
        brandIds: List<String>,
        from: Int,
        sort: String,
        getSearchProductsByBrandRequest: JsonElement?,
        size: Int,
        aggrs: List<ProductAggregations>?
    ): ElasticSearchCategoryProductsResponse? =
        withContext(Dispatchers.IO) {
            // Building the query is part of the try, so its exceptions take the same null path as
            // network errors.
            return@withContext try {
                service.searchProductsByCategory(
                    indexName = ServiceConstants.CURRENT_INDEX_NAME,
                    request = getSearchProductsByBrandQueryString(
                        brandIds, getSearchProductsByBrandRequest, aggrs
                    ),
                    sort = sort,
                    from = from,
                    size = size
                )
            } catch (e: Exception) {
                // Every failure, including a bad query string, is logged and turned into a null
                // result instead of being thrown. HTTP errors log the response; other errors are
                // logged only when they carry a message.
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<out Any>)
                } else e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                null
            }
        }

    private fun getSearchProductsByBrandQueryString(
        brandIds: List<String>,
        getSearchProductsByBrandRequest: JsonElement?,
        aggrs: List<ProductAggregations>?
    ): JsonObject {
        // The request element is spliced in raw as the "aggs" value. When it is null there is no
        // "aggs" key at all.
        val agg = (getSearchProductsByBrandRequest?.toString() ?: "")
        val aggString = if (agg.isNotEmpty()) "\"aggs\": $agg, " else ""
        // Without a stock aggregation the query only matches in-stock products
        val stockAggrs = aggrs?.find { it.name.contains("stock", true) }
        // True when aggrs is null or no aggregation name contains "stock", ignoring case. That
        // puts [true] into the stock.is_in_stock filter; a stock aggregation puts [false] there.
        val showOutOfStock = stockAggrs == null
        // Brand ids are joined without quotes, so each must already be a valid JSON literal, e.g.
        // ["12", "40"] gives [ 12,40 ]. An empty list gives an empty terms array.
        val responseString = "{ $aggString \"query\":{ " +
                "\"bool\":{ \"filter\":{ \"bool\":{ \"must\":[ " +
                "{ \"terms\":{ \"visibility\":[ 2, 3, 4 ] } }, " +
                "{ \"terms\":{ \"stock.is_in_stock\":[$showOutOfStock] } }," +
                "{ \"terms\":{ \"status\":[ 0, 1 ] } }, " +
                "{ \"terms\":{ \"brand\":[ ${brandIds.joinToString(",")} ] } } ] } } } } }"

        // org.json parses the hand-built string first, so malformed JSON throws here; the call
        // sits inside the callers' try, so it becomes a null result.
        return JsonParser.parseString(JSONObject(responseString).toString()).asJsonObject
    }

    override suspend fun searchProductsByBrand(
        brandId: Long,
        from: Int,
        sort: String,
        getSearchProductsByBrandRequest: JsonElement?,
        size: Int
    ): ElasticSearchCategoryProductsResponse? =
        withContext(Dispatchers.IO) {
            return@withContext try {
                service.searchProductsByCategory(
                    indexName = ServiceConstants.CURRENT_INDEX_NAME,
                    request = getSearchProductsByBrandQueryString(
                        brandId, getSearchProductsByBrandRequest
                    ),
                    sort = sort,
                    from = from,
                    size = size
                )
            } catch (e: Exception) {
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<out Any>)
                } else e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                null
            }
        }

    override suspend fun filterProductsByCategory(
        categoryId: Long?,
        from: Int,
        sort: String,
        getProductsRequest: JsonElement?,
        aggrs: List<ProductAggregations>,
        size: Int
    ): ElasticSearchCategoryProductsResponse? =
        withContext(Dispatchers.Default) {
            return@withContext try {
                service.searchProductsByCategory(
                    indexName = ServiceConstants.CURRENT_INDEX_NAME,
                    request = getAggrQueryForFilter(
                        categoryId,
                        aggrs
                    ),
                    sort = sort,
                    from = from,
                    size = size
                )
            } catch (e: Exception) {
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<out Any>)
                } else e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                null
            }
        }

    /**
     * Brands and aggrs go to the V3 query builder; getProductsRequest is not passed on.
     */
    override suspend fun filterProductsByCategoryV3(
        categoryId: Long?,
        from: Int,
        sort: String,
        getProductsRequest: JsonElement?,
        aggrs: List<ProductAggregations>,
        size: Int,
        brands: List<String>?
    ): ElasticSearchCategoryProductsResponse? =
        withContext(Dispatchers.Default) {
            return@withContext try {
                service.searchProductsByCategory(
                    indexName = ServiceConstants.CURRENT_INDEX_NAME,
                    request = getAggrQueryForFilterV3(
                        categoryId,
                        brands,
                        aggrs
                    ),
                    sort = sort,
                    from = from,
                    size = size
                )
            } catch (e: Exception) {
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<out Any>)
                } else e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                null
            }
        }

}
