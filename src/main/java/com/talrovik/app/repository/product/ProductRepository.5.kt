package com.talrovik.app.repository.product

import android.util.Log
import com.talrovik.app.domain.HomeBlock
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.AutoCompleteData
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Every suspend call runs on Dispatchers.IO, catches its failures and returns an empty result, so
 * callers get no exceptions. The Single-returning calls pass errors down the stream instead.
 */
class ProductRepository : DkAuthRestServiceClient<ProductServiceApi>(), IProductOperations {

    private val TAG = ProductRepository::class.java.simpleName

    override suspend fun getPopularSearches(): AutoCompleteData {

        return withContext(Dispatchers.IO) {
            try {
                getService()
                    .getPopularSearches(ServiceConstants.currentStoreCode)
                    .let {
                        // The result is expected to be a JSON array of strings. A failed cast or
                        // parse lands in the catch and yields two empty lists.
                        val list = Gson().fromJson(
                            it.result as String,
                            Array<String>::class.java
                        )
                        // Only the first list is filled here; the second stays empty.
                        AutoCompleteData(list.toMutableList(), mutableListOf())
                    }

            } catch (e: Exception) {
                e.printStackTrace()
                AutoCompleteData(
                        mutableListOf(),
                        mutableListOf()
                )
            }
        }
    }

    override suspend fun getBestSellers(): List<Product?> {
        return withContext(Dispatchers.IO) {
            try {
                val list = getService()
                    .getNewBestSellers()
                    .result

                Log.d(TAG, "getBestSellers: ${list.size}")

                // The best-seller ids from the first request are built into a search query. That
                // makes two sequential requests, and a failure in either gives an empty list.
                val jsonObject =
                    JsonParser.parseString(searchProductsByIdQueryString(list))
                        .asJsonObject

                // A response with no data gives an empty list rather than null.
                getService()
                    .getBestSellersProducts(
                        ServiceConstants.CURRENT_INDEX_NAME,
                        jsonObject
                    ).data
                    ?.results ?: mutableListOf()
            } catch (e: Exception) {
                // When the exception has no message, the elvis returns the empty list straight
                // away and skips logging.
                if (e is HttpException)
                    ErrorResponse.logOnCrashlytics(e.response()!!)
                else ErrorResponse.logMessageOnCrashlytics(e.message ?: return@withContext mutableListOf())
                mutableListOf<Product>()
            }
        }
    }

    override suspend fun getFilterProductsByIds(
        ids: List<String>,
        sort: Ordering,
        aggs: JsonElement?,
        aggregations: List<ProductAggregations>
    ): ElasticSearchCategoryProductsResponse {
        return withContext(Dispatchers.IO) {
            try {
                getService()
                    .filterByProducts(
                        ServiceConstants.CURRENT_INDEX_NAME,
                        sort.ordering,
                        getJSONObjectToProductList(ids, aggs, aggregations)
                    )
            } catch (e: Exception) {
                // Same as above: with no message, an empty response is returned without logging.
                if (e is HttpException)
                    ErrorResponse.logOnCrashlytics(e.response()!!)
                else ErrorResponse.logMessageOnCrashlytics(e.message ?: return@withContext ElasticSearchCategoryProductsResponse(null, mutableListOf()))
                ElasticSearchCategoryProductsResponse(null, mutableListOf())
            }
        }
    }

    /**
     * Requests go out on the single-thread scheduler, and the mapping runs downstream on io. The
     * Single errors if the stream completes without an item.
     */
    override fun getSpecialOffersObservable(): Single<List<Product?>> {
        return getService()
            .getSpecialOffersObservable(ServiceConstants.CURRENT_INDEX_NAME)
            .map{ getSpecialOffersMapper(it) }
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.io())
            .singleOrError()
    }

    override suspend fun getSpecialOffers(): List<Product?> {
        return withContext(Dispatchers.IO) {
            try {
                getService()
                    .getSpecialOffers(ServiceConstants.CURRENT_INDEX_NAME)
                    .result
            } catch (e: Exception) {
                if (e is HttpException)
                    ErrorResponse.logOnCrashlytics(e.response()!!)
                else ErrorResponse.logMessageOnCrashlytics(e.message ?: return@withContext mutableListOf())
                mutableListOf<Product>()
            }
        }
    }

    /**
     * Returns the first page of up to 10 products, most recently updated first. Missing data gives
     * null, while a failure gives an empty list.
     */
    override suspend fun getSpecialOffersByCategoryId(categoryId: String)
            : MutableList<Product?>? {
        return withContext(Dispatchers.IO) {
            try {
                getService()
                    .searchProductsByCategory(
                        indexName = ServiceConstants.CURRENT_INDEX_NAME,
                        query = getSpecialOffersByCategoryIdQueryString(categoryId),
                        ordering = "updated_at:desc",
                        page = 0,
                        pageSize = 10
                    ).data?.results
            } catch (e: Exception) {
                if (e is HttpException)
                    ErrorResponse.logOnCrashlytics(e.response()!!)
                else ErrorResponse.logMessageOnCrashlytics(e.message ?: return@withContext mutableListOf())
                mutableListOf<Product>()
            }
        }
    }

    /**
     * The filter requires visibility 2–4, status 0 or 1, special_price above 0 and in stock. The
     * category id is inserted as the only category term.
     */
    private fun getSpecialOffersByCategoryIdQueryString(categoryId: String)
            = "{\"query\":" +
            "{\"bool\":{\"filter\":{\"bool\":{\"must\":[" +
            "{\"terms\":{\"visibility\":[2,3,4]}}," +
            "{\"terms\":{\"status\":[0,1]}}," +
            "{\"terms\":{\"category_ids\":[\"$categoryId\"]}}," +
            "{\"range\":{\"special_price\":{\"gt\":0}}}," +
            "{\"terms\":{\"stock.is_in_stock\":[\"1\"]}}" +
            "]}}}}" +
            "}"


    override fun getHomeBlock(): Single<HomeBlock> {
        // The English store uses block 2, every other store block 1
        val blockId =
            if (ServiceConstants.currentStoreCode == "en")
                2 else 1
        return getService()
            .getHomeBlock(blockId)
            .map{ homeBlockMapper(it) }
            .subscribeOn(Schedulers.io())
            .singleOrError()
    }

}
