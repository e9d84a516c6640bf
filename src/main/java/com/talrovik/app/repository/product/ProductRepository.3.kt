package com.talrovik.app.repository.product

import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.Review
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

class ProductRepository : DkAuthRestServiceClient<ProductServiceApi>(), IProductOperations {

    override suspend fun filterProductsByCategoryV4(
        categoryIds: MutableList<Long>?,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        aggregations: List<ProductAggregations>,
        pageSize: Int,
        brands: MutableList<String>?
    ): ElasticSearchCategoryProductsResponse? = withContext(Dispatchers.Default) {
        try {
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
            when (exception) {
                is HttpException -> {
                    // For HTTP failures the error response is logged. Other exceptions are logged
                    // only when they have a message.
                    ErrorResponse.logOnCrashlytics(response = exception.response() as Response<out Any>)
                }
                else -> {
                    exception.message?.let {
                        ErrorResponse.logMessageOnCrashlytics(msg = it)
                    }
                }
            }
            // Any failure, including a query build error, results in null rather than a thrown
            // exception.
            null
        }
    }

    private fun getAggrQueryForFilterV4(
        categoryIds: MutableList<Long>?,
        brands: MutableList<String>?,
        aggregations: List<ProductAggregations>,
        aggs: JsonElement?,
    ): JsonObject {
        // Determine if the category key exists
        val catKey = aggregations.firstOrNull { it.name.contains("category", ignoreCase = false) }
        // Query for category and brands
        val categoryAggregation = if (catKey != null) {
            val allBucketsId = catKey.buckets?.joinToString(", ") { bucket ->
                "${bucket.key}"
            }
            // Bucket keys from the category aggregation take precedence over categoryIds; for keys
            // 12 and 15 this yields { "terms":{ "category_ids":[ 12, 15 ] } }. With no buckets the
            // category filter is left empty.
            if (!allBucketsId.isNullOrEmpty()) "      { \"terms\":{ \"category_ids\":[ $allBucketsId ] } }" else ""
        } else {
            categoryIds?.let { ids ->
                if (ids.isNotEmpty()) {
                    "      { \"terms\":{ \"category_ids\":[ ${ids.joinToString(", ")} ] } }"
                } else ""
            } ?: ""
        }

        // The brand terms filter is used only when no category filter was built, so at most one of
        // the two is ever added to "must".
        val brandAggregation = if (categoryAggregation.isEmpty() && brands != null && brands.isNotEmpty()) {
            "      { \"terms\":{ \"brand\":[ ${
                brands.joinToString(", ") { "$it" }
            } ] } }"
        } else ""
        // First price bucket, used by the "must" and "should" parts
        val priceKey = aggregations.firstOrNull {
            it.name.contains("price", ignoreCase = true)
        }
        // Only the first price bucket is passed to the must and should builders; any later buckets
        // are ignored.
        val bucketAgg = priceKey?.buckets?.getOrNull(0)

        val stockKey = aggregations.firstOrNull {
            it.name.contains("stock", ignoreCase = true)
        }
        // Stock is filtered to in-stock items only when the aggregations carry no stock entry. The
        // trailing comma is there because the category or brand clause follows it inside the same
        // "must" array.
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

        println("##FILTER_QUERY_2 json $filterQuery")

        val aggs_string: String = aggs?.let { "$aggs" } ?: ""

        // The trailing comma separates "aggs" from the "query" key that follows it in the same
        // object.
        val aggs_string_temp: String =
            if (aggs_string.isNotEmpty()) "\"aggs\": $aggs_string, " else ""

        val s2 = "{ $aggs_string_temp$filterQuery }"
        // Parsing the assembled text here means malformed JSON throws inside the caller's try, so
        // the search returns null instead of sending a broken query.
        val result = JSONObject(s2)

        println("##FILTER_QUERY_3 json $result")

        // The text is parsed a second time into a Gson JsonObject, which is the type the service
        // call takes.
        return JsonParser.parseString(result.toString()).asJsonObject
    }



    /**
     * singleOrError fails if the service stream completes without emitting or emits more than one
     * response. A null data field maps to an empty list.
     */
    override fun getReviewsByProductListObservable(productList: List<Product>): Single<List<Review>> {
        return getService()
            .getReviewsByProductsObservable(
                ServiceConstants.CURRENT_INDEX_NAME,
                getReviewsByProductListQueryString(
                    productList.map { it.id }.joinToString(",")
                )
            )
            .map { response -> response.data ?: emptyList<Review>() }
            .subscribeOn(Schedulers.io())
            .singleOrError()
    }

    override suspend fun getReviewsByProductList(productList: MutableList<Product>): List<Review> =
        withContext(Dispatchers.IO) {
            // Errors are swallowed and an empty list is returned, so callers cannot tell a failure
            // apart from a product with no reviews.
            try {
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
                val service = getService()
                val indexName = ServiceConstants.CURRENT_INDEX_NAME

                val queryString = searchProductsByIdQueryString(idsList)
                val result =
                    service.searchProductsByIds(
                        indexName,
                        queryString
                    )
                result.data?.results ?: mutableListOf<Product>()
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf<Product>()
            }
        }

    /**
     * This differs from getProductsByIds only in the query builder it uses. It has the same
     * empty-list fallback on failure.
     */
    override suspend fun getProductsByIdsTerms(idsList: List<String>): MutableList<Product> =
        withContext(Dispatchers.IO) {
            try {
                val service = getService()
                val indexName = ServiceConstants.CURRENT_INDEX_NAME

                val queryString = searchProductsByIdQueryString2(idsList)
                val result =
                    service.searchProductsByIds(
                        indexName,
                        queryString
                    )
                result.data?.results ?: mutableListOf<Product>()
            } catch (e: Exception) {
                e.printStackTrace()
                mutableListOf<Product>()
            }
        }

}
