/*
 * Turns product, review, stock, search and home-content requests into calls on the inherited
 * ProductServiceApi service, then maps or shields their results. Most product listings go through
 * the single searchProductsByCategory endpoint. The private builders assemble its body as
 * Elasticsearch bool queries: fixed visibility and status terms, an optional in-stock term, and a
 * category or brand term. Filter screens also get a should pair built from the selected
 * aggregations and the first price bucket. Suspend methods switch to Dispatchers.IO or
 * Dispatchers.Default, catch failures, report them through ErrorResponse or printStackTrace, and
 * return null or an empty value. Rx methods only set schedulers and leave errors to the
 * subscriber, while getProductStockV2 reports progress and failure as DataState values.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.Category
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.Review
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.service.request.AddReview
import com.talrovik.app.service.request.Pagination
import com.talrovik.app.service.request.ReviewPost
import com.talrovik.app.service.response.AutoCompleteData
import com.talrovik.app.service.response.ElasticSearchResponseProductDetail
import com.talrovik.app.service.response.SearchProductsResponse
import com.talrovik.app.v2.response.DataState
import io.reactivex.Completable
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import android.util.Log
import com.talrovik.app.domain.HomeBlock
import com.talrovik.app.domain.Ordering
import com.google.gson.Gson
import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.NostoData
import com.talrovik.app.domain.PriceCheaper
import com.talrovik.app.domain.ProductReward
import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import com.talrovik.app.utils.getIp

/**
 * Product request's Repository
 * This class is mainly consists of business logics and just decides which rest request services should be invoked
 *
 * Every suspend call runs on Dispatchers.IO, catches its failures and returns an empty result, so
 * callers get no exceptions. The Single-returning calls pass errors down the stream instead.
 *
 * Builds the product search and filter requests, either as hand-written JSON query bodies or as
 * flat key/value parameter maps.
 */
class ProductRepository : DkAuthRestServiceClient<ProductServiceApi>(), IProductOperations {

    private val TAG = "ProductRepository"

    /**
     * Calls the inherited build() once per instance, at construction, so it has run before any
     * method below reaches service or getService().
     */
    init {
        build()
    }

    /**
     * Overrides the inherited hook with ServiceConstants.apiUrl; the request methods read the
     * index name and store code from ServiceConstants themselves, so this value alone does not
     * switch them.
     */
    override fun getApiUrl(): String {
        return ServiceConstants.apiUrl
    }

    /**
     * Obtiene los sliders de la pantalla home
     */
    override fun getHomeSlider(): Single<List<SliderItem>> {

        // Fetches the carousel for the current index and keeps only the response items. It
        // subscribes on the IO scheduler and delivers on the Android main thread. singleOrError
        // turns the upstream into a Single that fails when the upstream ends without an item or
        // emits more than one.
        return service.getHomeCarrousel(ServiceConstants.CURRENT_INDEX_NAME)
            .lift(apiError())
            .map<List<SliderItem>> { response -> response.items }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override suspend fun getHomeCategoryCarouselSlider(): List<SliderItem>? {

        // Unlike the Single version above, failures never reach the caller: the catch logs them
        // and returns an empty ArrayList, so a failed request shows up as an empty list rather
        // than as null.
        return withContext(Dispatchers.IO) {
            try {
                service.getCategoryCarousel(ServiceConstants.CURRENT_INDEX_NAME).items
            } catch (e: Exception) {
                // HTTP errors are logged with their raw Retrofit response, and any other exception
                // is logged by its message. An exception without a message is not logged at all.
                // The same pattern recurs in most catch blocks below.
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
                } else if (e.message != null) {
                    ErrorResponse.logMessageOnCrashlytics(e.message!!)
                }
                ArrayList<SliderItem>()
            }
        }
    }

    /**
     * Obtiene los productos por categoria con filtro y ordenamiento
     * @param categoryId id numerario de una categoria
     * @param from posición inicial de los resultados
     * @param sort ordenamiento de la búsqueda
     * @param aggs agregaciones de la búsqueda
     * @param pageSize cantidad de registros por pagina
     */
    override suspend fun searchProductsByCategory(
        categoryId: Long,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        pageSize: Int
    ) =
        withContext(Dispatchers.Default) {
            // Runs on Dispatchers.Default. The query builder is called inside the try, so a
            // JSONException from a malformed body is caught and logged like a network or HTTP
            // failure, and the caller gets null.
            try {
                service.searchProductsByCategory(
                    ServiceConstants.CURRENT_INDEX_NAME,
                    getSearchProductsByCategoryQueryString(categoryId, aggs),
                    sort,
                    from,
                    pageSize
                )
            } catch (e: Exception) {
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
                } else if (e.message != null) {
                    ErrorResponse.logMessageOnCrashlytics(e.message!!)
                }
                null
            }
        }

    /**
     * Obtiene los productos por categoria y marcas con ordenamiento
     * @param categoryId id numerario de una categoria
     * @param from posición inicial de los resultados
     * @param sort ordenamiento de la búsqueda
     * @param aggs agregaciones de la búsqueda
     * @param pageSize cantidad de registros por pagina
     * @param brands marcas por las que se filtra
     */
    override suspend fun searchProductsByCategoryV3(
        categoryId: Long?,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        pageSize: Int,
        brands: List<String>?
    ) = withContext(Dispatchers.Default) {
        // A single id becomes a one-item list. A null id becomes a null list, which makes the V3
        // builder fall back to the brand term, or to neither term when brands are also null or
        // empty.
        val categoryIds = categoryId?.let { listOf(it) }
        try {
            service.searchProductsByCategory(
                ServiceConstants.CURRENT_INDEX_NAME,
                getSearchProductsByCategoryQueryStringV3(
                    categoryIds,
                    brands,
                    aggs
                ),
                sort,
                from,
                pageSize
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
            } else if (e.message != null) {
                ErrorResponse.logMessageOnCrashlytics(e.message!!)
            }
            null
        }
    }

    /**
     * Obtiene los productos por una lista de categorias y marcas con ordenamiento
     * @param categoryId ids numerarios de las categorias
     * @param from posición inicial de los resultados
     * @param sort ordenamiento de la búsqueda
     * @param aggs agregaciones de la búsqueda
     * @param aggregations agregaciones de producto; no se usan en la consulta
     * @param pageSize cantidad de registros por pagina
     * @param brands marcas por las que se filtra
     */
    override suspend fun searchProductsByCategoryV4(
        categoryId: List<Long>?,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        aggregations: List<ProductAggregations>,
        pageSize: Int,
        brands: List<String>?
    ) = withContext(Dispatchers.Default) {
        // Same request as V3, but it takes a whole id list, so ids [3, 9] become category_ids [ 3,
        // 9 ] in one term.
        return@withContext try {
            service.searchProductsByCategory(
                ServiceConstants.CURRENT_INDEX_NAME,
                getSearchProductsByCategoryQueryStringV3(
                    categoryId,
                    brands,
                    aggs
                ),
                sort,
                from,
                pageSize
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
            } else if (e.message != null) {
                ErrorResponse.logMessageOnCrashlytics(e.message!!)
            }
            null
        }
    }

    /**
     * Realiza una búsqueda filtrando por una lista de categorias y paginado
     * @param categoryIdList categorias buscadas
     * @param from posición inicial de los resultados
     * @param sort no se usa; la búsqueda se envía sin ordenamiento
     * @param aggs agregaciones de la búsqueda
     * @param pageSize cantidad de registros por página
     */
    override suspend fun searchProductsByCategoryIds(
        categoryIdList: List<Category>,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        pageSize: Int
    ) = withContext(Dispatchers.IO) {
        try {
            // The sort argument is replaced by an empty string, and the category term is built
            // from the id of each Category, in list order.
            service.searchProductsByCategory(
                ServiceConstants.CURRENT_INDEX_NAME,
                getSearchProductsByCategoryIdsQueryString(
                    categoryIdList,
                    aggs
                ),
                "",
                from,
                pageSize
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
            } else if (e.message != null) {
                ErrorResponse.logMessageOnCrashlytics(e.message!!)
            }
            null
        }
    }

    /**
     * Realiza una búsqueda filtrando por una lista de brand_ids y paginado
     * @param brandIds identificadores de marcas
     * @param from posición inicial de los resultados
     * @param sort ordenamiento de la búsqueda
     * @param aggs agregaciones de la búsqueda
     * @param pageSize cantidad de registros por página
     */
    override suspend fun searchProductsByBrand(
        brandIds: List<String>,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        pageSize: Int
    ) = withContext(Dispatchers.IO) {
        try {
            // Uses the shared category endpoint with a brand-only body; the aggs JSON, when
            // present, is sent as the body's aggs section.
            service.searchProductsByCategory(
                ServiceConstants.CURRENT_INDEX_NAME,
                getSearchProductsByBrandQueryString(
                    brandIds,
                    aggs
                ),
                sort,
                from,
                pageSize
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
            } else if (e.message != null) {
                ErrorResponse.logMessageOnCrashlytics(e.message!!)
            }
            null
        }
    }

    override suspend fun searchProductsByBrand(
        brandIds: List<String>,
        from: Int,
        sort: String,
        getSearchProductsByBrandRequest: JsonElement?,
        size: Int,
        aggrs: List<ProductAggregations>?
    ): ElasticSearchCategoryProductsResponse? =
        withContext(Dispatchers.IO) {
            // Differs from the overload above only in also taking the aggregation list, which
            // decides whether the in-stock term is added.
            return@withContext try {
                service.searchProductsByCategory(
                    indexName = ServiceConstants.CURRENT_INDEX_NAME,
                    search = getSearchProductsByBrandQueryString(
                        brandIds, getSearchProductsByBrandRequest, aggrs
                    ),
                    sortby = sort,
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
     * Brand ids are joined with commas and inserted unquoted, so each must already be a valid JSON
     * value; for example ["12", "15"] gives brand [12,15].
     */
    private fun getSearchProductsByBrandQueryString(
        brandIds: List<String>,
        getSearchProductsByBrandRequest: JsonElement?,
        aggrs: List<ProductAggregations>?
    ): JsonObject {
        val agg = (getSearchProductsByBrandRequest?.toString() ?: "")
        val aggString = if (agg.isNotEmpty()) "\"aggs\": $agg, " else ""
        // Without a stock aggregation the query only matches in-stock products
        val stockAggrs = aggrs?.find { it.name.contains("stock", true) }
        // True when aggrs is null or no aggregation name contains "stock", ignoring case. That
        // adds the stock.is_in_stock [true] filter; a stock aggregation leaves the filter out.
        val showOutOfStock = stockAggrs == null
        // With no stock aggregation the must array is visibility, in-stock, status, brand. The
        // optional in-stock piece carries its own trailing comma, so the array stays well formed
        // whether or not it is included.
        val responseString = "{ $aggString \"query\":{ " +
                "\"bool\":{ \"filter\":{ \"bool\":{ \"must\":[ " +
                "{ \"terms\":{ \"visibility\":[ 2, 3, 4 ] } }, " +
                (if (showOutOfStock) "{ \"terms\":{ \"stock.is_in_stock\":[true] } }," else "") +
                "{ \"terms\":{ \"status\":[ 0, 1 ] } }, " +
                "{ \"terms\":{ \"brand\":[ ${brandIds.joinToString(",")} ] } } ] } } } } }"

        // The text is parsed first by org.json, which throws JSONException on a malformed body.
        // Its normalized output is then parsed again by Gson to get the JsonObject the service
        // takes.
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
            // Single-brand overload: the brand id is a Long, and the body always includes the
            // in-stock term.
            return@withContext try {
                service.searchProductsByCategory(
                    indexName = ServiceConstants.CURRENT_INDEX_NAME,
                    search = getSearchProductsByBrandQueryString(
                        brandId, getSearchProductsByBrandRequest
                    ),
                    sortby = sort,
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
            // Runs on Dispatchers.Default and builds the body with getAggrQueryForFilter, using
            // only the category id and the selected aggregations.
            return@withContext try {
                service.searchProductsByCategory(
                    indexName = ServiceConstants.CURRENT_INDEX_NAME,
                    search = getAggrQueryForFilter(
                        categoryId,
                        aggrs
                    ),
                    sortby = sort,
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
                // Same as filterProductsByCategory but built with getAggrQueryForFilterV3. There,
                // a given category id outranks brands, and the category aggregation is used only
                // when both the id and brands are absent.
                service.searchProductsByCategory(
                    indexName = ServiceConstants.CURRENT_INDEX_NAME,
                    search = getAggrQueryForFilterV3(
                        categoryId,
                        brands,
                        aggrs
                    ),
                    sortby = sort,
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

    override suspend fun filterProductsByCategoryV4(
        categoryIds: List<Long>?,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        aggregations: List<ProductAggregations>,
        pageSize: Int,
        brands: List<String>?
    ): ElasticSearchCategoryProductsResponse? = withContext(Dispatchers.Default) {
        try {
            // Builds the V4 body from the ids, brands, selected aggregations and raw aggs JSON. It
            // then sends the body to the same category search endpoint with the given sort, offset
            // and page size.
            val service = getService()
            val indexName = ServiceConstants.CURRENT_INDEX_NAME
            val emptyQuery =
                getAggrQueryForFilterV4(categoryIds, brands, aggregations, aggs)
            val result: ElasticSearchCategoryProductsResponse? = service.searchProductsByCategory(
                indexName,
                emptyQuery,
                sort,
                from,
                pageSize
            )
            result
        } catch (exception: Exception) {
            // HTTP failures are logged with their response, and others by their message when one
            // exists; either way the caller receives null.
            when (exception) {
                is HttpException -> {
                    ErrorResponse.logOnCrashlytics(response = exception.response() as Response<out Any>)
                }
                else -> {
                    exception.message?.let {
                        ErrorResponse.logMessageOnCrashlytics(message = it)
                    }
                }
            }
            null
        }
    }

    /**
     * Assembles the V4 filter body as text. The must array holds visibility, status, an optional
     * in-stock term and one category or brand term. A should pair follows only when the
     * aggregations or a price bucket produce clauses. The raw aggs JSON, if given, is prefixed as
     * the aggs section, and the result is parsed through org.json and then Gson.
     */
    private fun getAggrQueryForFilterV4(
        categoryIds: List<Long>?,
        brands: List<String>?,
        aggregations: List<ProductAggregations>,
        aggs: JsonElement?,
    ): JsonObject {
        // Determine if the category key exists
        val catKey = aggregations.firstOrNull { it.name.contains("category", ignoreCase = false) }
        // Query for category and brands
        val categoryAggregation = if (catKey != null) {
            // The category aggregation is found by a case-sensitive match on "category". When it
            // exists, its bucket keys replace categoryIds entirely: buckets with keys 3 and 9 give
            // category_ids [ 3, 9 ]. A null or empty bucket list gives no category term, even if
            // categoryIds were passed.
            val allBucketsId = catKey.buckets?.joinToString(", ") { bucket ->
                "${bucket.key}"
            }
            if (!allBucketsId.isNullOrEmpty()) "      { \"terms\":{ \"category_ids\":[ $allBucketsId ] } }" else ""
        } else {
            // Only reached when no aggregation name contains "category"; a null or empty id list
            // leaves the category term out.
            categoryIds?.let { ids ->
                if (ids.isNotEmpty()) {
                    "      { \"terms\":{ \"category_ids\":[ ${ids.joinToString(", ")} ] } }"
                } else ""
            } ?: ""
        }

        // Brands only filter when no category term was built, and their values are inserted
        // unquoted. For example, categoryIds [5] with brands ["12"] sends only category_ids [ 5 ].
        val brandAggregation = if (categoryAggregation.isEmpty() && brands != null && brands.isNotEmpty()) {
            "      { \"terms\":{ \"brand\":[ ${
                brands.joinToString(", ") { "$it" }
            } ] } }"
        } else ""
        // First price bucket, used by the "must" and "should" parts
        val priceKey = aggregations.firstOrNull {
            it.name.contains("price", ignoreCase = true)
        }
        // Only the first bucket of the first price aggregation bounds final_price; any further
        // price buckets are ignored.
        val bucketAgg = priceKey?.buckets?.getOrNull(0)

        val stockKey = aggregations.firstOrNull {
            it.name.contains("stock", ignoreCase = true)
        }
        // A selected stock aggregation, matched case-insensitively, removes the default in-stock
        // term, so out-of-stock products can be returned.
        val defaultStockFilter =
            if (stockKey != null) "" else "      { \"terms\":{ \"stock.is_in_stock\":[ true ] } },"
        // Default filter
        val catOrBrandFilter =
            if (categoryAggregation.isNotEmpty()) categoryAggregation else brandAggregation
        // Generate the "must" part of the query
        val mustPriceBucketString = generateMustV4(aggregations, bucketAgg)
        // Generate the "should" part of the query
        val shouldPriceBucketString = generateShouldV4(aggregations, bucketAgg)
        // final query string
        val filterQuery = "    \"query\": {" +
            "        \"bool\": {" +
            "            \"filter\": {" +
            "                \"bool\": {" +
            "                    \"must\": [" +
            "                        {" +
            "                            \"terms\": {" +
            "                                \"visibility\": [" +
            "                                    2," +
            "                                    3," +
            "                                    4" +
            "                                ]" +
            "                            }" +
            "                        }," +
            "                        {" +
            "                            \"terms\": {" +
            "                                \"status\": [" +
            "                                    0," +
            "                                    1" +
            "                                ]" +
            "                            }" +
            "                        }," +
            defaultStockFilter +
            catOrBrandFilter + "                    ]" +
            (if (mustPriceBucketString.isNotEmpty() || shouldPriceBucketString.isNotEmpty()) {
                ",                                       \"should\": [" +
                    "                        {" +
                    "                            \"bool\": {" +
                    "                                \"filter\": [" +
                    shouldPriceBucketString +
                    "                                ]" +
                    "                            }" +
                    "                        }," +
                    "                        {" +
                    "                            \"bool\": {" +
                    "                                \"must\": [" +
                    mustPriceBucketString +
                    "                                ]" +
                    "                            }" +
                    "                        }" +
                    "                    ]," +
                    "                    \"minimum_should_match\": 1"
            } else {
                ""
            }) +
            "                }" +
            "            }" +
            "        }" +
            "    }\n"

        // Prints the query part to standard output; the aggs section is added after this point.
        println("##FILTER_QUERY_2 json $filterQuery")

        // The aggs element is spliced in as its own JSON text; null gives an empty string and no
        // aggs key.
        val aggs_string: String = aggs?.let { "$aggs" } ?: ""

        val aggs_string_temp: String =
            if (aggs_string.isNotEmpty()) "\"aggs\": $aggs_string, " else ""

        // Wraps the optional aggs section and the query in one object, as in { "aggs": {...},
        // "query": {...} }.
        val s2 = "{ $aggs_string_temp$filterQuery }"
        // org.json parses the text here. A malformed body throws JSONException, which
        // filterProductsByCategoryV4 catches and turns into null.
        val result = JSONObject(s2)

        println("##FILTER_QUERY_3 json $result")

        return JsonParser.parseString(result.toString()).asJsonObject
    }

    override fun getReviewsByProductListObservable(productList: MutableList<Product>): Single<MutableList<Review>> {
        // Product ids are joined with commas into the reviews query. Only subscribeOn is set, so
        // results arrive on an IO thread. A null data list maps to an empty list, and errors go to
        // the subscriber.
        return getService()
            .getReviewsByProductsObservable(
                ServiceConstants.CURRENT_INDEX_NAME,
                getReviewsByProductListQueryString(
                    productList.map { it.id }.joinToString(",")
                )
            )
            .map { response -> response.data ?: mutableListOf<Review>() }
            .subscribeOn(Schedulers.io())
            .singleOrError()
    }

    override suspend fun getReviewsByProductList(productList: List<Product>): List<Review> =
        withContext(Dispatchers.IO) {
            try {
                // Suspend twin of the Rx method above. It sends the same reviews query, but any
                // failure is only printed, not passed to ErrorResponse, and yields an empty list.
                val service = getService()
                val indexName = ServiceConstants.CURRENT_INDEX_NAME
                val productsIds =
                    productList.map { it.id }.joinToString(",")
                val queryString =
                    getReviewsByProductListQueryString(productsIds)

                val result =
                    service.getReviewsByProducts(
                        indexName,
                        queryString
                    )

                result.data?.toList() ?: mutableListOf()

            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf<Review>()
            }
        }

    override suspend fun getProductsByIds(idsList: List<String>): MutableList<Product> =
        withContext(Dispatchers.IO) {
            try {
                // Looks products up by id with the in-stock term, so out-of-stock ids drop out,
                // and the size equals the id count. Missing data or results, or any failure,
                // yields an empty mutable list.
                val service = getService()
                val indexName = ServiceConstants.CURRENT_INDEX_NAME

                val queryString = searchProductsByIdQueryString(idsList)
                val result =
                    service.searchProductsByIds(
                        indexName,
                        queryString
                    )
                result.data?.results?.toMutableList() ?: mutableListOf<Product>()
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf<Product>()
            }
        }

    override suspend fun getProductsByIdsTerms(idsList: List<String>): MutableList<Product> =
        withContext(Dispatchers.IO) {
            try {
                val service = getService()
                val indexName = ServiceConstants.CURRENT_INDEX_NAME

                // Same lookup as getProductsByIds but with searchProductsByIdQueryString2, which
                // filters on id alone and so also returns out-of-stock products.
                val queryString = searchProductsByIdQueryString2(idsList)
                val result =
                    service.searchProductsByIds(
                        indexName,
                        queryString
                    )
                result.data?.results?.toMutableList() ?: mutableListOf<Product>()
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf<Product>()
            }
        }

    override suspend fun getProductsBySkus(skus: List<String>): List<Product> =
        withContext(Dispatchers.IO) {
            try {
                val api = getService()
                val currentIndexName = ServiceConstants.CURRENT_INDEX_NAME
                // Builds a SKU terms query sized to the number of SKUs and sends it through the id
                // search endpoint; failures are printed and give an empty list.
                val s = searchProductsBySkusQueryString(skus)
                api.searchProductsByIds(currentIndexName, s)
                    .data?.results ?: arrayListOf<Product>()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf<Product>()
            }
        }

    override suspend fun getProductsByParentSku(sku: String): Product? =
        withContext(Dispatchers.IO) {
            try {
                val api = getService()
                val currentIndexName = ServiceConstants.CURRENT_INDEX_NAME
                val s = getProductByParentSkuQueryString(sku)
                // Takes the first hit only. An empty results list makes get(0) throw, and the
                // catch turns that into null, the same as a failed request. Null data or results
                // also give null.
                api.searchProductsByIds(currentIndexName, s)
                    .data?.results?.get(0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    override suspend fun getProductDetail(sku: String): ElasticSearchResponseProductDetail? =
        withContext(Dispatchers.IO) {
           // The body is fetchProductDetail (ProductDetailFetch.kt): failures give null.
           return@withContext fetchProductDetail(sku, this@ProductRepository)
        }

    override fun addReview(review: AddReview, token: String): Completable {
        // Wraps the review with the token and the device IP from getIp(), then posts it for the
        // current store code. ignoreElements exposes only completion or error, and the outcome is
        // observed on the main thread.
        val post = ReviewPost(review, token, getIp())
        return getService().addReview(ServiceConstants.currentStoreCode, post).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).ignoreElements()
    }

    override fun getProductStock(product: Product): Single<ProductStock> {
        // Checks stock for the product SKU in the current store and keeps the result field. The
        // value is emitted on the main thread, and errors go to the subscriber.
        return getService().checkStock(product.sku, ServiceConstants.currentStoreCode)
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override suspend fun getProductStockV2(product: Product): Flow<DataState<ProductStock>> {
        // The suspend function only builds a cold flow; the stock request runs each time the flow
        // is collected. debounce(500) drops any value followed by another within 500 ms, so a fast
        // answer can hide Loading, while the last value is always delivered.
        return flow {
            try {
                emit(DataState.Loading)
                val response = getService().checkStockV2(product.sku, ServiceConstants.currentStoreCode)
                // The code passed with Success is the fixed value 200.
                emit(DataState.Success(response.result, 200))
            } catch (throwable: Throwable) {
                when (throwable) {
                    is HttpException -> {
                        ErrorResponse.logOnCrashlytics(throwable.response() as Response<out Any>)
                    }
                    else -> {
                        throwable.message?.let {
                            ErrorResponse.logMessageOnCrashlytics(it)
                        }
                    }
                }
                // An IOException becomes NetworkError. Any other throwable, including an HTTP
                // error already logged above, becomes GenericError.
                val exception = when(throwable) {
                    is IOException -> DataState.NetworkError(throwable)
                    else -> DataState.GenericError(throwable)
                }
                emit(exception)
            }
        }.debounce(500)
    }

    override suspend fun searchProducts(
        search: String,
        categoryValues: List<String>?,
        pagination: Pagination,
    ): SearchProductsResponse = withContext(Dispatchers.IO) {
        // Sends the search as a key/value map built from the term, the category filters, and the
        // pagination page size and page. Any failure is printed and gives an empty
        // SearchProductsResponse.
        try {
            getService().searchProducts(
                ServiceConstants.currentStoreCode,
                getSearchProductsQueryString(search, categoryValues, pagination.pageSize, pagination.page)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            SearchProductsResponse(null, arrayListOf())
        }
    }

    override suspend fun searchAutoCompleteProducts(
        search: String
    ): AutoCompleteData = withContext(Dispatchers.IO) {
        try {
            getService().searchAutoCompleteProducts(
                ServiceConstants.currentStoreCode,
                // no category filter, first page of three suggestions
                getAutoCompleteSearchProductsQueryString(search, null, 3, 0)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            AutoCompleteData(arrayListOf(), arrayListOf())
        }
    }

    override suspend fun getPopularSearches(): AutoCompleteData {

        return withContext(Dispatchers.IO) {
            try {
                getService()
                    .getPopularSearches(ServiceConstants.currentStoreCode)
                    .let {
                        // The result field is cast to a string holding a JSON array, which Gson
                        // decodes into strings. A non-string result or a parse error lands in the
                        // catch and gives empty AutoCompleteData.
                        val list = Gson().fromJson(
                            it.result as String,
                            Array<String>::class.java
                        )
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

    override suspend fun getBestSellers(): MutableList<Product>? {
        return withContext(Dispatchers.IO) {
            try {
                // Makes two requests in sequence: the first returns best-seller ids, and the
                // second loads those products through the id query, which keeps only in-stock
                // items.
                val list = getService()
                    .getNewBestSellers()
                    .result

                Log.d(TAG, "getBestSellers: ${list.size}")

                // The id query is text, so it is parsed into a JsonObject for
                // getBestSellersProducts; an empty id list still produces a body, with size 0.
                val jsonObject =
                    JsonParser.parseString(searchProductsByIdQueryString(list))
                        .asJsonObject

                getService()
                    .getBestSellersProducts(
                        ServiceConstants.CURRENT_INDEX_NAME,
                        jsonObject
                    ).data
                    ?.results?.toMutableList() ?: mutableListOf()
            } catch (e: Exception) {
                // A non-HTTP exception without a message returns the empty list straight from
                // withContext, without logging. Every other failure is logged and also ends in an
                // empty list.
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
        // Filters a fixed set of product ids with the selected aggregations, sorted by the
        // Ordering value. Any failure gives an empty response object rather than null.
        return withContext(Dispatchers.IO) {
            try {
                getService()
                    .filterByProducts(
                        ServiceConstants.CURRENT_INDEX_NAME,
                        sort.ordering,
                        getJSONObjectToProductList(ids, aggs, aggregations)
                    )
            } catch (e: Exception) {
                if (e is HttpException)
                    ErrorResponse.logOnCrashlytics(e.response()!!)
                else ErrorResponse.logMessageOnCrashlytics(e.message ?: return@withContext ElasticSearchCategoryProductsResponse(null, mutableListOf()))
                ElasticSearchCategoryProductsResponse(null, mutableListOf())
            }
        }
    }

    override fun getSpecialOffersObservable(): Single<List<Product>> {
        // Subscribes on the single-thread scheduler and observes on IO, so subscribers get the
        // mapped list off the main thread; errors go to the subscriber.
        return getService()
            .getSpecialOffersObservable(ServiceConstants.CURRENT_INDEX_NAME)
            .map{ SpecialOffersMapper(it) }
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.io())
            .singleOrError()
    }

    override suspend fun getSpecialOffers(): MutableList<Product>? {
        return withContext(Dispatchers.IO) {
            try {
                // Returns the special offers result as a mutable list. Failures give an empty
                // list, and a message-less non-HTTP exception returns it without logging.
                getService()
                    .getSpecialOffers(ServiceConstants.CURRENT_INDEX_NAME)
                    .result.toMutableList()
            } catch (e: Exception) {
                if (e is HttpException)
                    ErrorResponse.logOnCrashlytics(e.response()!!)
                else ErrorResponse.logMessageOnCrashlytics(e.message ?: return@withContext mutableListOf())
                mutableListOf<Product>()
            }
        }
    }

    override suspend fun getSpecialOffersByCategoryId(categoryId: String)
            : MutableList<Product>? {
        return withContext(Dispatchers.IO) {
            try {
                // Asks for the 10 most recently updated special offers in the category, starting
                // at offset 0. Null data or results make this return null, while a caught failure
                // returns an empty list.
                getService()
                    .searchProductsByCategory(
                        indexName = ServiceConstants.CURRENT_INDEX_NAME,
                        search = getSpecialOffersByCategoryIdQueryString(categoryId),
                        sortby = "updated_at:desc",
                        from = 0,
                        size = 10
                    ).data?.results?.toMutableList()
            } catch (e: Exception) {
                if (e is HttpException)
                    ErrorResponse.logOnCrashlytics(e.response()!!)
                else ErrorResponse.logMessageOnCrashlytics(e.message ?: return@withContext mutableListOf())
                mutableListOf<Product>()
            }
        }
    }

    /**
     * Here the category id is quoted as a string, and the in-stock value is the string "1" where
     * other builders use true. A product also needs a special_price above 0.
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
        // Fetches the chosen block and maps it with HomeBlockMapper; with only subscribeOn set,
        // the result arrives on an IO thread.
        return getService()
            .getHomeBlock(blockId)
            .map{ HomeBlockMapper(it) }
            .subscribeOn(Schedulers.io())
            .singleOrError()
    }

    override suspend fun getNostoBlock(): MutableList<Product>? {
        return withContext(Dispatchers.IO) {
            try {
                // Makes two requests: the first, to ServiceConstants.nostoUrl, returns product ids
                // in its data field, and those ids then go through the in-stock id query. Null
                // data becomes an empty id list, which still sends a body with size 0.
                val ds = getService().getNostoBlock(ServiceConstants.nostoUrl, NostoData(arrayListOf(ServiceConstants.nostoElement)))
                val data: List<String> = ds.data?.toList() ?: arrayListOf()

                val productListNosto = getService().searchProductsByIds(
                    ServiceConstants.CURRENT_INDEX_NAME,
                    searchProductsByIdQueryString(data)
                )
                productListNosto.data?.results?.toMutableList() ?: arrayListOf()
            } catch (e: Exception) {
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
                // Sends the trending body with the ordering value; failures give a
                // default-constructed response, never null.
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
        // storeId is written on the caller's own object before sending, so the passed PriceCheaper
        // keeps the value 1 afterwards.
        priceCheaper.storeId = 1
        return getService().sendPriceMatch(
            priceCheaper
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
    }

    override fun getCountdownTimer(productId: String): Single<CountdownTimerResponse.CountdownTimer> {
        // Maps the timer response with CountdownTimerMapper, fetching on IO and delivering on the
        // main thread.
        return getService().getCountdownTimer(productId)
            .map {
                CountdownTimerMapper(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override suspend fun getDeliveryDate(productId: String): DeliveryTime? {
        return withContext(Dispatchers.IO) {
            try {
                // Returns the delivery time for the product in the current store, or null after
                // logging any failure.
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
                null
            }
        }
    }

    override suspend fun getProductRewards(productId: String, groupId: String): ProductReward? {
        return withContext(Dispatchers.IO) {
            try {
                // Passes the product, group and store code and returns the result field; failures
                // give null.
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
        // The aggs JSON becomes an "aggs": ... , prefix; with null aggs, the body holds only the
        // query.
        var aggregations = aggs?.toString() ?: ""
        if(aggregations.isNotEmpty()) aggregations = "\"aggs\": $aggregations, "
        // The must array always holds visibility, in-stock, status and the single category id, for
        // example category_ids [ 42 ] for id 42.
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
        if(aggregations.isNotEmpty()) aggregations = "\"aggs\": $aggregations, "

        // The brand piece also closes the must array with " ]". Brands ["12", "15"] give , {
        // "terms":{ "brand":[ 12, 15 ] } } ], with the values unquoted.
        var brands =
            if (!aggregationBrands.isNullOrEmpty()) {
            ", { \"terms\":{ \"brand\":[ ${aggregationBrands.joinToString(", ")} ] } } ]"
        } else {
            ""
        }

        var category: String
        // Debug print of the intended query part; it is not part of the returned body.
        println(
            "##FILTER_QUERY_1 json " +
                    " \"query\":{ \"bool\":{ \"filter\":{ \"bool\":{ \"must\":[ { " +
                    "\"terms\":{ \"visibility\":[ 2, 3, 4 ] } }, { \"terms\":{ \"stock.is_in_stock\":[true] } }" +
                    ", { \"terms\":{ \"status\":[ 0, 1 ] } }" +
                    (if (categoryId.isNullOrEmpty())
                        if(brands.isNotEmpty()) brands else ""
                    else ", { \"terms\":{ \"category_ids\":[ ${categoryId.joinToString(", ")} ] } } ]") + " } } } } "
        )

        // Exactly one of three endings closes the must array: the category term when ids are
        // given, else the brand term, else a bare " ]". For example, ids [3, 9] with brands ["12"]
        // give only category_ids [ 3, 9 ].
        if (categoryId.isNullOrEmpty()) {
            if(brands.isNotEmpty()) category = brands else category = " ]"
        } else {
            category = ", { \"terms\":{ \"category_ids\":[ ${categoryId.joinToString(", ")} ] } } ]"
        }

        // Unlike the V4 body, the in-stock term is always present here, whatever aggregations the
        // caller selected.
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

    /**
     * Returns the filter body as a string, not a JsonObject, and adds no aggs section. The should
     * pair is always present, so with no selected attributes and no price bucket, both branches
     * hold empty must arrays.
     */
    private fun getAggrQueryForFilterV3(
        categoryId: Long?,
        brands: List<String>?,
        aggregations: List<ProductAggregations>
    ): String {
        var mustCategoryFilters = ""
        var mustBrand = ""

        // A given category id wins over everything; category aggregation buckets are consulted
        // only when the id is null and no brands are given.
        if (categoryId != null) {
            mustCategoryFilters = "      { \"terms\":{ \"category_ids\":[ $categoryId ] } }"
        } else {
            if (brands.isNullOrEmpty()) {
                // The category aggregation match here is case-insensitive; buckets with keys 3 and
                // 9 give category_ids [ 3, 9 ].
                val categoryValues = aggregations.find { it.name.contains("category", true) }?.buckets
                    ?.joinToString(", ") {
                        it.key.toString()
                    }
                if (categoryValues != null) mustCategoryFilters = "      { \"terms\":{ \"category_ids\":[ $categoryValues ] } }"
            }
        }
        if (brands != null) {
            if (brands.isNotEmpty()) {
                // joinToString uses its default ", " separator and inserts the brand values
                // unquoted.
                mustBrand = "      { \"terms\":{ \"brand\":[ ${brands.joinToString { it }} ] } }"
            }
        }
        var mustAnyOptionsForAggregation: String? = null
        var rangeQuery: String? = null
        // Only the first bucket of the first price aggregation is used for the final_price range.
        val decreaseAnyOptionAggr =
            aggregations.find { it.name.contains("price", true) }?.buckets?.getOrNull(0)
        // The in-stock term carries its own trailing comma, so the category or brand term can
        // follow it.
        var stockQuery = "      { \"terms\":{ \"stock.is_in_stock\":[ true ] } },"

        // The in-stock filter is only added when there is no stock aggregation
        if (aggregations.firstOrNull { it.name.contains("stock", true) } != null)
            stockQuery = ""

        // With no category term, the brand term takes its place, so category and brand are never
        // both sent.
        if (mustCategoryFilters.isEmpty()) mustCategoryFilters = mustBrand

        // When neither category nor brand applies, the comma after the in-stock term is removed,
        // because that term is then the last element of the must array.
        if (mustCategoryFilters.isEmpty()) stockQuery = stockQuery.removeSuffix(",")

        // Both should branches come from the same selected aggregations. The must-side branch
        // matches the *_options fields, and the should-side branch matches the plain attribute
        // fields; each starts with the price range when there is one.
        mustAnyOptionsForAggregation =
            generateMustV3(aggregations, decreaseAnyOptionAggr)

        rangeQuery =
            generateShouldV3(aggregations, decreaseAnyOptionAggr)

        var queryString = ""

        queryString = "    \"query\": {" +
                "        \"bool\": {" +
                "            \"filter\": {" +
                "                \"bool\": {" +
                "                    \"must\": [" +
                "                        {" +
                "                            \"terms\": {" +
                "                                \"visibility\": [" +
                "                                    2," +
                "                                    3," +
                "                                    4" +
                "                                ]" +
                "                            }" +
                "                        }," +
                "                        {" +
                "                            \"terms\": {" +
                "                                \"status\": [" +
                "                                    0," +
                "                                    1" +
                "                                ]" +
                "                            }" +
                "                        }," +
                stockQuery +
                mustCategoryFilters +

                "                    ]," +
                "                                       \"should\": [" +
                "                        {" +
                "                            \"bool\": {" +
                "                                \"must\": [" +
                rangeQuery +
                "                                ]" +
                "                            }" +
                "                        }," +
                "                        {" +
                "                            \"bool\": {" +
                "                                \"must\": [" +
                mustAnyOptionsForAggregation +
                "                                ]" +
                "                            }" +
                "                        }" +
                "                    ]," +
                "                    \"minimum_should_match\": 1" +
                "                }" +
                "            }" +
                "        }" +
                "    }\n"

        // Debug print of the returned string.
        println("##FILTER_QUERY_2 json $queryString")
        return queryString
    }

    /**
     * Builds one terms clause per selected aggregation other than category, price and stock,
     * preceded by the price range. Each field is the aggregation name without its agg_terms_
     * prefix, plus _options. For agg_terms_color with keys red and blue and a price bucket from 10
     * to 50, the result is the final_price range with gte "10" and lte "50", then { "terms":
     * {"color_options": ["red","blue"]} }.
     */
    private fun generateMustV3(
        aggregations: List<ProductAggregations>,
        decreaseAnyOptionAggr: ProductAggregations.Bucket?
    ) : String {
        val mustStr = StringBuffer()
        val aggregationsList =
            aggregations.filterNot { it.name.contains("category", true) || it.name.contains("price", true) || it.name.contains("stock", true) }
        for (aggregation in aggregationsList) {
            // Bucket keys become quoted strings whatever their type, e.g. ["red","blue"].
            val stringValues = "[${aggregation.buckets?.map { "\""+it.key+"\"" }?.joinToString(",")}]"
            mustStr.append(" { \"terms\": {").append(
                "\"${aggregation.name.removePrefix("agg_terms_")}_options\": $stringValues"
            ).append("} }").append(", ")
        }

        var rangeQuery= ""
        decreaseAnyOptionAggr?.let {
            if (it != null) {
                rangeQuery = "{ \"range\":{\n" +
                        "                      \"final_price\":{\n" +
                        "                        \"gte\":\"${it.rangeMin}\",\n" +
                        "                        \"lte\":\"${it.rangeMax}\"\n" +
                        "                      }\n" +
                        "                    }\n" +
                        " }, "
            }
        }
        var mustAnyOptionsForAggregation = ""

        mustAnyOptionsForAggregation = mustStr.toString()
        if (mustAnyOptionsForAggregation.isNotEmpty()) {
            mustAnyOptionsForAggregation = mustAnyOptionsForAggregation.removeSuffix(", ")
        }
        // The range clause goes first and keeps its ", " separator; the final removeSuffix strips
        // that separator when no terms clauses follow.
        mustAnyOptionsForAggregation = rangeQuery + mustAnyOptionsForAggregation
        return mustAnyOptionsForAggregation.removeSuffix(", ")
    }
    /**
     * Uses the same aggregation filter as generateMustV3, but the terms use the bare field name,
     * e.g. color rather than color_options, and the range clause has no trailing separator of its
     * own.
     */
    private fun generateShouldV3(
        aggregations: List<ProductAggregations>,
        decreaseAnyOptionAggr: ProductAggregations.Bucket?
    ) : String {
        val mustStr2 = StringBuffer()
        val aggregationsList =
            aggregations.filterNot { it.name.contains("category", true) || it.name.contains("price", true) || it.name.contains("stock", true) }
        for (aggregation in aggregationsList) {
            val isBrandSize = (aggregation.name == "category" || aggregation.name.contains("category", false))
            val key: String =
                aggregation.name +
                        (if (!isBrandSize) "" else "_ids")

            val stringValues = "[${aggregation.buckets?.map { "\""+it.key+"\"" }?.joinToString(",")}]"
                        mustStr2.append("{ \"terms\": {").append("\"${key.removePrefix("agg_terms_")}\"").append(": $stringValues").append("} }")
                .append(", ")

        }

        var mustAnyOptionsForAggregation2 = ""

        decreaseAnyOptionAggr?.let {
            if (it != null) {
                mustAnyOptionsForAggregation2 = "{ \"range\":{\n" +
                        "                      \"final_price\":{\n" +
                        "                        \"gte\":\"${it.rangeMin}\",\n" +
                        "                        \"lte\":\"${it.rangeMax}\"\n" +
                        "                      }\n" +
                        "                    }\n" +
                        " } "
            }
        }

        // A comma joins the range and the terms only when both exist; with terms alone, the
        // trailing ", " of the last clause is stripped at return.
        mustAnyOptionsForAggregation2 =
            if (mustStr2.isNotEmpty() && mustAnyOptionsForAggregation2.isNotEmpty()) {
                mustAnyOptionsForAggregation2 + ", "
            } else {
                mustAnyOptionsForAggregation2
            }

        mustAnyOptionsForAggregation2 += mustStr2.toString()

        return mustAnyOptionsForAggregation2.removeSuffix(", ")
    }

    /**
     * Unlike generateMustV3, this keeps category aggregations. A name containing "category"
     * (case-sensitive) gets _ids before _options, so agg_terms_category with keys 3 and 9 gives
     * category_ids_options ["3","9"].
     */
    private fun generateMustV4(
        aggregations: List<ProductAggregations>,
        decreaseAnyOptionAggr: ProductAggregations.Bucket?
    ): String {
        val mustStr = StringBuffer()
        val aggregationsList =
            aggregations.filterNot { it.name.contains("price", true) || it.name.contains("stock", true) }
        for (aggregation in aggregationsList) {
            val isBrandSize = (aggregation.name == "category" || aggregation.name.contains("category", false))
            val key: String =
                aggregation.name +
                        (if (!isBrandSize) "" else "_ids")

            val stringValues = "[${aggregation.buckets?.map { "\""+it.key+"\"" }?.joinToString(",")}]"
            mustStr.append(" { \"terms\": {").append(
                "\"${key.removePrefix("agg_terms_")}_options\": $stringValues"
            ).append("} }").append(", ")

        }

        var rangeQuery= ""
        decreaseAnyOptionAggr?.let {
            if (it != null) {
                rangeQuery = "{ \"range\":{\n" +
                        "                      \"final_price\":{\n" +
                        "                        \"gte\":\"${it.rangeMin}\",\n" +
                        "                        \"lte\":\"${it.rangeMax}\"\n" +
                        "                      }\n" +
                        "                    }\n" +
                        " }, "
            }
        }
        var mustAnyOptionsForAggregation = ""

        mustAnyOptionsForAggregation = mustStr.toString()
        if (mustAnyOptionsForAggregation.isNotEmpty()) {
            mustAnyOptionsForAggregation = mustAnyOptionsForAggregation.removeSuffix(", ")
        }
        mustAnyOptionsForAggregation = rangeQuery + mustAnyOptionsForAggregation
        return mustAnyOptionsForAggregation.removeSuffix(", ")
    }

    /**
     * Like generateShouldV3 but keeps category aggregations, whose field becomes the name plus
     * _ids: agg_terms_category with keys 3 and 9 gives { "terms": {"category_ids": ["3","9"]} }.
     * The price range leads, joined by a comma only when terms follow.
     */
    private fun generateShouldV4(
        aggregations: List<ProductAggregations>,
        decreaseAnyOptionAggr: ProductAggregations.Bucket?
    ): String {
        val mustStr2 = StringBuffer()
        val aggregationsList =
            aggregations.filterNot { it.name.contains("price", true) || it.name.contains("stock", true) }
        for (aggregation in aggregationsList) {
            val isBrandSize = (aggregation.name == "category" || aggregation.name.contains("category", false))
            val key: String =
                aggregation.name +
                        (if (!isBrandSize) "" else "_ids")

            val stringValues = "[${aggregation.buckets?.map { "\""+it.key+"\"" }?.joinToString(",")}]"
            mustStr2.append("{ \"terms\": {").append("\"${key.removePrefix("agg_terms_")}\"").append(": $stringValues").append("} }")
                .append(", ")

        }

        var mustAnyOptionsForAggregation2 = ""

        decreaseAnyOptionAggr?.let {
            if (it != null) {
                mustAnyOptionsForAggregation2 = "{ \"range\":{\n" +
                        "                      \"final_price\":{\n" +
                        "                        \"gte\":\"${it.rangeMin}\",\n" +
                        "                        \"lte\":\"${it.rangeMax}\"\n" +
                        "                      }\n" +
                        "                    }\n" +
                        " } "
            }
        }

        mustAnyOptionsForAggregation2 =
            if (mustStr2.isNotEmpty() && mustAnyOptionsForAggregation2.isNotEmpty()) {
                mustAnyOptionsForAggregation2 + ", "
            } else {
                mustAnyOptionsForAggregation2
            }

        mustAnyOptionsForAggregation2 += mustStr2.toString()

        return mustAnyOptionsForAggregation2.removeSuffix(", ")
    }

    /**
     * Builds a body filtering on the ids of the given categories. Status here is only [ 1 ], while
     * most other builders accept [ 0, 1 ].
     */
    private fun getSearchProductsByCategoryIdsQueryString(
        categories: List<Category>,
        aggrValues: JsonElement?
    ): JsonObject {
        val aggs = aggrValues?.toString() ?: ""
        val aggsString = if (aggs.isNotEmpty()) "\"aggs\": $aggs, " else ""
        val json =
            """{ $aggsString "query":{ "bool":{ "filter":{ "bool":{ "must":[ { "terms":{ "visibility":[ 2, 3, 4 ] } }, { "terms":{ "stock.is_in_stock":[true] } }, { "terms":{ "status":[ 1 ] } }, { "terms":{ "category_ids":[ ${
                getCategoryIdsQueryString(
                    categories
                )
            } ] } } ] } } } } }"""

        return JsonParser.parseString(JSONObject(json).toString()).asJsonObject
    }

    /**
     * Joins the category ids with commas and no spaces, e.g. 3,9; an empty list gives an empty
     * category_ids array.
     */
    private fun getCategoryIdsQueryString(categories: List<Category>): String {
        return categories.map { it.id }.joinToString(separator = ",") { it.toString() }
    }

    /**
     * Single-brand body: visibility, in-stock, status and brand [ id ], with the optional aggs
     * section in front.
     */
    private fun getSearchProductsByBrandQueryString(
        brandId: Long,
        aggrValues: JsonElement?
    ): JsonObject {
        val param: String = aggrValues?.toString() ?: ""
        val append = if (param.isNotEmpty()) "\"aggs\": $param, " else param
        val json = """{ $append""" +
                """ "query":{ "bool":{ "filter":{ "bool":{ "must":[ { "terms":{ "visibility":[ 2, 3, 4 ] } }, { "terms":{ "stock.is_in_stock":[true] } },""" +
                """{ "terms":{ "status":[ 0, 1 ] } }, { "terms":{ "brand":[ $brandId ] } } ] } } } } }"""
        return JsonParser.parseString(JSONObject(json).toString()).asJsonObject
    }

    /**
     * List version of the brand body. Ids are joined with commas and inserted unquoted, and the
     * in-stock term is always present, unlike the aggregation-aware overload above.
     */
    private fun getSearchProductsByBrandQueryString(
        brandIds: List<String>,
        aggrValues: JsonElement?
    ): JsonObject {
        val param: String = aggrValues?.toString() ?: ""
        val append = if (param.isNotEmpty()) "\"aggs\": $param, " else param
        val json = "{ $append" +
                """ "query":{ "bool":{ "filter":{ "bool":{ "must":[ { "terms":{ "visibility":[ 2, 3, 4 ] } }, { "terms":{ "stock.is_in_stock":[true] } },""" +
                """{ "terms":{ "status":[ 0, 1 ] } }, { "terms":{ "brand":[ ${brandIds.joinToString(",")} ] } } ] } } } } }"""
        return JsonParser.parseString(JSONObject(json).toString()).asJsonObject
    }

    /**
     * Matches reviews whose product_id is among the comma-joined ids and whose review_status is 1.
     * The ids are inserted as given, so they must already be valid JSON values.
     */
    private fun getReviewsByProductListQueryString(productIds: String): String {
        return """{
"query": {
"bool": {
"filter": {
"bool": {
"must": [
{
"terms": {
"product_id": [ $productIds]
}
},
{
"terms": {
"review_status": [
1
]
}
}
]
}
}
}
}
}"""
    }

    /**
     * Filters on the exact SKU, with visibility 2, 3 or 4 and status 1 only. The SKU is placed
     * inside quotes as is.
     */
    internal fun getProductDetailQueryString(sku: String): String {
        return "{\"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"sku\":[\"" +
                sku + "\"]}},{\"terms\":{\"visibility\":[2,3,4]}},{\"terms\":{\"status\":[1]}}]}}}}}"

    }

    private fun getProductDetailQueryString2(sku: String): String {
        val query = "{\"query\":{\"bool\":{\"filter\":{\"terms\":{\"sku\":[\"" +
                sku + "\"]}}}}}"
        return query

    }

    /**
     * The SKU is percent-encoded with Uri.encode before being matched against the
     * configurable_children.sku field. The body asks for up to 100 hits from offset 0, though
     * getProductsByParentSku keeps only the first.
     */
    private fun getProductByParentSkuQueryString(sku: String): String {
        return "{\"query\":{\"bool\":{\"must\":[{\"match\":{\"configurable_children.sku\":\"" + Uri.encode(sku) + "\"}}],\"must_not\":[],\"should\":[]}},\"from\":0,\"size\":100,\"sort\":[],\"aggs\":{}}"
    }

    private fun searchProductsByIdQueryString(ids: List<String>): String {
        // Quotes each id: ["12", "34"] gives "12","34". An empty list still yields a single empty
        // quoted id, with size 0.
        val idList = ids.joinToString(separator = "\",\"", prefix = "\"", postfix = "\"")
        // size equals the number of ids, so one page can hold a hit per id, and only in-stock
        // products pass.
        val jsonRequest = "{\"size\": " + ids.size + ",\"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"id\":[" +
                idList + "]}},{\"terms\":{\"stock.is_in_stock\":[true]}}]}}}}}"
        // Logs the full body at error level under TAG.
        Log.e(TAG, "searchProductsByIdQueryString: $jsonRequest")
        return jsonRequest
    }

    /**
     * Same id lookup without the in-stock filter and without the nested bool/must wrapper; it is
     * also logged at error level.
     */
    private fun searchProductsByIdQueryString2(ids: List<String>): String =
        "{\"size\": ${ids.size},\"query\":{\"bool\":{\"filter\":{\"terms\":{\"id\":[${ids.joinToString(prefix = "\"", postfix = "\"", separator = "\",\"")}]}}}}}".apply {
            Log.e(TAG, "searchProductsByIdQueryString: " + this)
        }

    private fun searchProductsBySkusQueryString(skus: List<String>): String {
        // Joins SKUs with "," and no outer quotes; the template supplies the first and last quote,
        // so ["A", "B"] gives ["A","B"].
        val skusString = skus.joinToString(separator = "\",\"", prefix = "", postfix = "") { it }
        return "{\"size\": ${skus.size}, \"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"sku\":[\"$skusString\"]}}]}}}}}"
    }

    /**
     * Builds the autocomplete request as flat query parameters. It turns on partial search and
     * filters, shows out-of-stock products and sorts by relevance. It also carries the search
     * term, the current index, and the result count and start passed in, while typeOfSuggestions
     * is sent empty.
     */
    private fun getAutoCompleteSearchProductsQueryString(
        searchQuery: String,
        filters: List<String>?,
        resultCount: Int,
        startFrom: Int
    ): Map<String, String> {
        // Filters are joined with ";;", so ["color:red", "size:M"] gives color:red;;size:M. A null
        // or empty list sends no applyFilters key.
        val applyFilters = filters?.joinToString(separator = ";;") ?: ""

        return HashMap<String, String>().apply {
            put("enablePartialSearch", "true")
            put("resultForZero", "true")
            put("noOfResultsZero", "9")
            put("noOfResultsAC", "5")
            put("enableFilters", "true")
            put("enableMultiSelectFilters", "true")
            put("fetchMinMaxPrice", "true")
            put("showOutOfStockProducts", "true")
            put("autoComplete", "true")
            put("noOfResults", "$resultCount")
            put("paginationStartsFrom", "$startFrom")
            put("sortOrder", "rel")
            put("term", searchQuery)
            put("typeOfSuggestions", "")
            put("storeIndex", ServiceConstants.CURRENT_INDEX_NAME)
            if (applyFilters.isNotEmpty())
                put("applyFilters", applyFilters)
        }
    }

    /**
     * Same parameters as the autocomplete map, except that typeOfSuggestions is not sent.
     * searchProducts passes the pagination page size as noOfResults and the page as
     * paginationStartsFrom.
     */
    private fun getSearchProductsQueryString(
        searchQuery: String,
        filters: List<String>?,
        resultCount: Int,
        startFrom: Int
    ): Map<String, String> {
        val applyFilters = filters?.joinToString(separator = ";;") ?: ""

        return HashMap<String, String>().apply {
            put("enablePartialSearch", "true")
            put("resultForZero", "true")
            put("noOfResultsZero", "9")
            put("noOfResultsAC", "5")
            put("enableFilters", "true")
            put("enableMultiSelectFilters", "true")
            put("fetchMinMaxPrice", "true")
            put("showOutOfStockProducts", "true")
            put("autoComplete", "true")
            put("noOfResults", "$resultCount")
            put("paginationStartsFrom", "$startFrom")
            put("sortOrder", "rel")
            put("term", searchQuery)
            put("storeIndex", ServiceConstants.CURRENT_INDEX_NAME)
            if (applyFilters.isNotEmpty())
                put("applyFilters", applyFilters)
        }
    }

    // Builds the filter query body: visibility and status terms, the in-stock and category terms,
    // and the selected aggregation filters as "should" alternatives.
    private fun getAggrQueryForFilter(categoryId: Long? = null, aggregations: List<ProductAggregations>): String {
        // A category term is built only when categoryId is given. Buckets of a category
        // aggregation, matched case-insensitively, then replace the id: id 10 with buckets 11 and
        // 12 gives category_ids [ 11, 12 ]. A missing aggregation or null buckets falls back to [
        // 10 ].
        val categories: String = if (categoryId != null) {
            val values = aggregations.firstOrNull {
                it.name.contains("category", true)
            }
                ?.buckets?.joinToString(separator = ", ") { "${it.key}" }
                ?: categoryId.toString()
            "      { \"terms\":{ \"category_ids\":[ $values ] } }"
        } else ""

        // Only the first price bucket bounds final_price, and it is used in both should branches.
        val priceBucket = aggregations.firstOrNull {
            it.name.contains("price", true)
        }?.buckets?.getOrNull(0)

        var stock = ""
        // The in-stock term is added only when no stock aggregation is selected.
        if (aggregations.firstOrNull { it.name.contains("stock", true) } == null)
            stock = "      { \"terms\":{ \"stock.is_in_stock\":[ true ] } },"
        // Without a category term, the in-stock term becomes the last must element, so its
        // trailing comma is removed.
        if (categories.isEmpty()) stock = stock.removeSuffix(",")

        val temp1 = generateMust(aggregations, priceBucket)
        val temp2 = generateShould(aggregations, priceBucket)

        // After status comes the stock and category text, or match_all when both are empty, so the
        // comma after status is always followed by an element. The should pair puts generateShould
        // first and generateMust second. minimum_should_match 1 lets a product pass through either
        // branch.
        val queryPay = "{    \"query\": {        \"bool\": {            \"filter\": {                \"bool\": {                    \"must\": [                        {                            \"terms\": {                                \"visibility\": [                                    2,                                    3,                                    4                                ]                            }                        },                        {                            \"terms\": {                                \"status\": [                                    0,                                    1                                ]                            }                        }," +
                (if (stock.isEmpty() && categories.isEmpty()) "{ \"match_all\":{} }" else stock + categories) +
                "                    ],                    \"should\": [                        {                            \"bool\": {                                \"must\": [" +
                temp2 +
                "                                ]                            }                        },                        {                            \"bool\": {                                \"must\": [" +
                temp1 +
                "                                ]                            }                        }                    ],                    \"minimum_should_match\": 1                }            }        }    }\n}"

        // Debug print of the full body.
        println("##REQ_JSON json $queryPay")

        return queryPay

    }

    /**
     * Used by the unversioned filter, trending and product-list builders. It emits the price range
     * first, with its own ", ", followed by one *_options terms clause per aggregation that is not
     * category, price or stock.
     */
    private fun generateMust(aggregations: List<ProductAggregations>, priceBucket: ProductAggregations.Bucket?): String {
        val sb = StringBuffer()

        aggregations.filter {
            !(it.name.contains("category", true) ||
                    it.name.contains("price", true) ||
                    it.name.contains("stock", true))
        }
            .forEach { agg ->

                val temp = "[" + agg.buckets?.map { "\"${it.key}\"" }?.joinToString(separator = ",") + "]"

                // For agg_terms_size with keys S and M, this appends { "terms": {"size_options":
                // ["S","M"]} }, and a separator.
                sb.append(" { \"terms\": {")
                sb.append("\"")
                sb.append(agg.name.removePrefix("agg_terms_"))
                sb.append("_options\": ")
                sb.append(temp)
                sb.append("} }, ")

            }

        val temp1 = if (priceBucket != null) "{ \"range\":{\n" +
                "                      \"final_price\":{\n" +
                "                        \"gte\":\"${priceBucket.rangeMin}\",\n" +
                "                        \"lte\":\"${priceBucket.rangeMax}\"\n" +
                "                      }\n" +
                "                    }\n }, " else ""

        val temp = sb.toString()

        // Returns the range plus the terms, with any trailing separator removed. With no terms and
        // no price bucket the result is empty, giving an empty must array in the caller's branch.
        return "$temp1${if (temp.length > 0) temp.removeSuffix(", ") else temp}".removeSuffix(", ")
    }

    /**
     * Same selection as generateMust but on the plain field name, e.g. size instead of
     * size_options, with the range clause first.
     */
    private fun generateShould(aggregations: List<ProductAggregations>, priceBucket: ProductAggregations.Bucket?): String {

        val sb = StringBuffer()

        aggregations.filter {
            !(it.name.contains("category", true) ||
                    it.name.contains("price", true) ||
                    it.name.contains("stock", true))
        }
            .forEach { agg ->

                val temp = "[" + agg.buckets?.map { "\"${it.key}\"" }?.joinToString(separator = ",") + "]"

                sb.append("{ \"terms\": {")
                sb.append("\"")
                sb.append(agg.name.removePrefix("agg_terms_"))
                sb.append("\"")
                sb.append(": ")
                sb.append(temp)
                sb.append("} }, ")

            }

        val temp1 = if (priceBucket != null) "{ \"range\":{\n" +
                "                      \"final_price\":{\n" +
                "                        \"gte\":\"${priceBucket.rangeMin}\",\n" +
                "                        \"lte\":\"${priceBucket.rangeMax}\"\n" +
                "                      }\n" +
                "                    }\n } " else ""

        // The comma after the range is added only when terms follow, so a range alone is returned
        // without a separator.
        val aaa = if (sb.length > 0 && temp1.length > 0) "$temp1, " else temp1

        return "$aaa$sb".removeSuffix(", ")

    }

    /**
     * Builds the trending body: visibility and status terms, plus a window requiring
     * news_from_date on or before today and news_to_date on or after today. It adds the
     * aggregation should pair and an optional aggs section. org.json may throw JSONException,
     * which getTrendingNowBlock catches.
     */
    @Throws(JSONException::class)
    private fun getJSONObjectToTrendingNow(
        aggregations: JsonElement?,
        aggregationList: List<ProductAggregations>
    ): JsonObject {

        var aggs = aggregations?.toString() ?: ""

        if (aggs.isNotEmpty()) aggs = "\"aggs\": $aggs, "

        val priceBucket = aggregationList.firstOrNull {
            it.name.contains("price", true)
        }?.buckets?.getOrNull(0)

        val temp1 = generateMust(aggregationList, priceBucket)
        val temp2 = generateShould(aggregationList, priceBucket)

        // Today's date is formatted as year-month-day in the device's default time zone;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val calendar =  dateFormat.format(Date())

        // Unlike the category filters, no in-stock term is added here, and both should branches
        // are always present even when empty.
        val mainBody = """    "query": {
        "bool": {
            "filter": {
                "bool": {
                    "must": [
                        {
                            "terms": {
                                "visibility": [
                                    2,
                                    3,
                                    4
                                ]
                            }
                        },
                        {
                            "terms": {
                                "status": [
                                    0,
                                    1
                                ]
                            }
                        },
                        {
                            "range": {
                                "news_from_date": {
                                    "lte": "$calendar"
                                }
                            }
                        },
                        {
                            "range": {
                                "news_to_date": {
                                    "gte": "$calendar"
                                }
                            }
                        }
                    ],
            "should": [
                        {
                            "bool": {
                                "must": [
                                    $temp2
                                ]
                            }
                        },
                        {
                            "bool": {
                                "must": [
                                    $temp1
                                ]
                            }
                        }
                    ],
                    "minimum_should_match": 1
                }
            }
        }
    }
}"""

        // The optional aggs section is prepended inside the opening brace; mainBody supplies the
        // closing brace.
        val temp = "{ $aggs$mainBody"

        val json = JSONObject(temp).toString()

        return JsonParser.parseString(json).asJsonObject
    }

    /**
     * Same shape as the trending body, but restricted to the given product ids and without the
     * date window.
     */
    @Throws(JSONException::class)
    private fun getJSONObjectToProductList(products: List<String>,
                                           aggregations: JsonElement?,
                                           aggregationList: List<ProductAggregations>
    ): JsonObject {

        var aggs = aggregations?.toString() ?: ""

        if (aggs.isNotEmpty()) aggs = "\"aggs\": $aggs, "

        val priceBucket = aggregationList.firstOrNull {
            it.name.contains("price", true)
        }?.buckets?.getOrNull(0)

        val temp1 = generateMust(aggregationList, priceBucket)
        val temp2 = generateShould(aggregationList, priceBucket)

        // Product ids are joined with commas and inserted unquoted, so each must already be a
        // valid JSON value such as a number; no in-stock term is added.
        val mainBody = """    "query": {
        "bool": {
            "filter": {
                "bool": {
                    "must": [
                        {
                            "terms": {
                                "visibility": [
                                    2,
                                    3,
                                    4
                                ]
                            } },
                           { "terms":{ "id": [${products.joinToString(separator = ",")}]  } },
                        {
                            "terms": {
                                "status": [
                                    0,
                                    1
                                ]
                            }
                        }
                    ],
"should": [
                        {
                            "bool": {
                                "must": [
                                    $temp2
                                ]
                            }
                        },
                        {
                            "bool": {
                                "must": [
                                    $temp1
                                ]
                            }
                        }
                    ],
                    "minimum_should_match": 1
                }
            }
        }
    }
}"""

        val temp = "{ $aggs$mainBody"

        val json = JSONObject(temp).toString()

        return JsonParser.parseString(json).asJsonObject
    }

    private fun getAllCategoriesAsArray():String {
       return """2,207,208,209,210,211,212,213,214,289,290,291,215,42,43,218,80,81,82,83,48,142,143,144,155,156,157,158,159,146,147,148,149,150,160,161,162,163,164,151,152,153,49,50,51,52,53,170,171,172,224,225,66,219,84,85,86,67,220,87,88,89,90,68,221,222,92,69,102,223,93,94,95,96,97,98,54,55,173,174,175,56,321,322,323,324,325,326,327,57,189,190,191,192,58,194,195,196,328,329,330,331,332,333,59,201,203,334,335,336,337,60,62,240,241,242,243,244,245,246,247,249,250,251,252,253,254,255,256,257,258,259,260,261,272,273,274,275,276,277,278,279,280,281,282,283,284,285,44,45,103,104,105,106,107,70,108,109,110,71,111,112,113,72,114,115,73,74,75,120,121,122,123,124,125,126,76,77,127,128,129,216,78,130,131,132,79,133,134,46,135,232,233,234,235,136,236,237,238,239,138,139,140,226,227,228,229,230,231,47,63,262,263,264,265,266,267,268,269,270,271"""
    }

}
