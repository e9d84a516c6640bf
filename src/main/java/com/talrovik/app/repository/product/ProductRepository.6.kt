package com.talrovik.app.repository.product

import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.NostoData
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.PriceCheaper
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.ProductReward
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

class ProductRepository : DkAuthRestServiceClient<ProductServiceApi>(), IProductOperations {
    override suspend fun getNostoBlock(): List<Product> {
        return withContext(Dispatchers.IO) {
            try {
                // Nosto returns product ids, which are then fetched from the search index. A
                // missing data field becomes an empty id list.
                val ds = getService().getNostoBlock(ServiceConstants.nostoUrl, NostoData(arrayListOf(ServiceConstants.nostoElement)))
                val data: List<String> = ds.data?.toList() ?: arrayListOf()

                val productListNosto = getService().searchProductsByIds(
                    ServiceConstants.CURRENT_INDEX_NAME,
                    searchProductsByIdQueryString(data)
                )
                productListNosto.data?.results ?: arrayListOf()
            } catch (e: Exception) {
                // Failures are logged rather than rethrown, so callers get an empty list instead
                // of an exception. A non-HTTP error with a null message is not logged.
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<*>)
                }
                else {
                    e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                }
                arrayListOf()
            }
        }
    }

    override suspend fun getTrendingNowBlock(
        aggregations: List<ProductAggregations>,
        aggs: JsonElement?,
        ordering: Ordering
    ): ElasticSearchCategoryProductsResponse {
        return withContext(Dispatchers.IO) {
            try {
                // On any failure an empty response object is returned, not null.
                getService().getTrendingNowBlock(
                    ServiceConstants.CURRENT_INDEX_NAME,
                    ordering.ordering,
                    getJSONObjectToTrendingNow(
                        aggs,
                        aggregations
                    )
                )
            } catch (e: Exception) {
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<*>)
                }
                else {
                    e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                }
                ElasticSearchCategoryProductsResponse()
            }
        }
    }

    override fun sendPriceMatch(priceCheaper: PriceCheaper): Completable {
        // This overwrites the caller's storeId on the passed object before sending.
        priceCheaper.storeId = 1
        return getService().sendPriceMatch(
            priceCheaper
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
    }

    override fun getCountdownTimer(productId: String): Single<CountdownTimerResponse.CountdownTimer?> {
        return getService().getCountdownTimer(productId)
            .map {
                countdownTimerMapper(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override suspend fun getDeliveryDate(productId: String): DeliveryTime? {
        return withContext(Dispatchers.IO) {
            try {
                getService().getDeliveryDate(
                    productId, ServiceConstants.currentStoreCode
                )
            } catch (e: Exception) {
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<*>)
                }
                else {
                    e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                }
                // Null covers both "no delivery date" and a failed request.
                null
            }
        }
    }

    override suspend fun getProductRewards(productId: String, groupId: String): ProductReward? {
        return withContext(Dispatchers.IO) {
            try {
                getService().getProductRewards(
                    productId, groupId, ServiceConstants.currentStoreCode
                ).result
            } catch (e: Exception) {
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<*>)
                } else {
                    e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                }

                null
            }
        }
    }

//######################################## PRIVATE ###################################################

    private fun getSearchProductsByCategoryQueryString(categoryId: Long, aggs: JsonElement?): JsonObject {
        var aggregations = aggs?.toString() ?: ""
        if(aggregations.isNotEmpty()) aggregations = "\"aggs\": $aggregations, "
        // The text is parsed by org.json first and then by Gson to get a JsonObject. A malformed
        // string throws JSONException here, and this method does not catch it.
        return JsonParser.parseString(
                            JSONObject("""{ """+
                                        aggregations+
                                        """ "query":{ "bool":{ "filter":{ "bool":{ "must":[ { 
                                "terms":{ "visibility":[ 2, 3, 4 ] } }, { "terms":{ "stock.is_in_stock":[true] } }, { "terms":{ "status":[ 0, 1 ] } }, 
                                { "terms":{ "category_ids":[ $categoryId ] } } ] } } } } }"""
                            ).toString()
        ).asJsonObject
    }

    // Category filter takes precedence; the brand filter is only used when no categories are given
    internal fun getSearchProductsByCategoryQueryStringV3(categoryId: List<Long>?, aggregationBrands: List<String>?, aggs: JsonElement?): JsonObject {
        var aggregations = aggs?.toString() ?: ""
        // The trailing comma lets "aggs" sit before "query" in the same object. Null or empty aggs
        // adds no "aggs" key.
        if(aggregations.isNotEmpty()) aggregations = "\"aggs\": $aggregations, "

        // Brand values are inserted verbatim, without quoting or escaping, so each one must
        // already be a valid JSON value. This fragment also closes the "must" array.
        var brands =
            if (!aggregationBrands.isNullOrEmpty()) {
            ", { \"terms\":{ \"brand\":[ ${aggregationBrands.joinToString(", ")} ] } } ]"
        } else {
            ""
        }

        var category: String
        // This printout has no effect on the returned query.
        println(
            "##FILTER_QUERY_1 json " +
                    " \"query\":{ \"bool\":{ \"filter\":{ \"bool\":{ \"must\":[ { " +
                    "\"terms\":{ \"visibility\":[ 2, 3, 4 ] } }, { \"terms\":{ \"stock.is_in_stock\":[true] } }" +
                    ", { \"terms\":{ \"status\":[ 0, 1 ] } }" +
                    (if (categoryId.isNullOrEmpty())
                        if(brands.isNotEmpty()) brands else ""
                    else ", { \"terms\":{ \"category_ids\":[ ${categoryId.joinToString(", ")} ] } } ]") + " } } } } "
        )

        if (categoryId.isNullOrEmpty()) {
            if(brands.isNotEmpty()) category = brands else category = ""
        } else {
            // For example, [12, 34] yields `, { "terms":{ "category_ids":[ 12, 34 ] } } ]`, which
            // closes the "must" array.
            category = ", { \"terms\":{ \"category_ids\":[ ${categoryId.joinToString(", ")} ] } } ]"
        }

        return JsonParser.parseString(
            JSONObject(
                """{ """ +
                        aggregations +
                        """ "query":{ "bool":{ "filter":{ "bool":{ "must":[ { 
                                "terms":{ "visibility":[ 2, 3, 4 ] } }, { "terms":{ "stock.is_in_stock":[true] } }, { "terms":{ "status":[ 0, 1 ] } }""" +
                        category +
                        """ } } } } }"""
            ).toString()
        ).asJsonObject
    }

}
