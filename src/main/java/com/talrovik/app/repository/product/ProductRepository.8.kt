package com.talrovik.app.repository.product

import android.util.Log
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds the product search and filter requests, either as hand-written JSON query bodies or as
 * flat key/value parameter maps.
 */
class ProductRepository : DkAuthRestServiceClient<ProductServiceApi>(), IProductOperations {

    private val TAG: String

    /**
     * The size equals the number of ids, so every requested id can come back in one page. Each id
     * is quoted, so ["12","34"] gives "id":["12","34"]. An empty list still produces [""], with
     * size 0.
     */
    private fun searchProductsByIdQueryString2(ids: List<String>): String =
        "{\"size\": ${ids.size},\"query\":{\"bool\":{\"filter\":{\"terms\":{\"id\":[${ids.joinToString(prefix = "\"", postfix = "\"", separator = "\",\"")}]}}}}}".apply {
            // This logs the whole request body at error level every time it is built.
            Log.e(TAG, "searchProductsByIdQueryString: " + this)
        }


    private fun searchProductsBySkusQueryString(skus: List<String>): String {
        // The opening and closing quotes come from the template below, so ["A","B"] becomes A","B
        // here and ["A","B"] in the body. An empty list gives [""].
        val skusString = skus.joinToString(separator = "\",\"", prefix = "", postfix = "") { it }
        return "{\"size\": ${skus.size}, \"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"sku\":[\"$skusString\"]}}]}}}}}"
    }

    private fun getAutoCompleteSearchProductsQueryString(
        searchQuery: String,
        filters: List<String>?,
        resultCount: Int,
        startFrom: Int
    ): Map<String, String> {
        // Filters are joined with ";;", so ["color:red","size:M"] becomes "color:red;;size:M". A
        // null or empty list gives "", and then the applyFilters key is left out.
        val applyFilters = filters?.joinToString(separator = ";;") ?: ""


        // Every value is a string because the map is Map<String, String>. Numbers and booleans are
        // sent as text.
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
            // This key is the only difference from getSearchProductsQueryString, where it is
            // absent.
            put("typeOfSuggestions", "")
            put("storeIndex", ServiceConstants.CURRENT_INDEX_NAME)
            if (applyFilters.isNotEmpty())
                put("applyFilters", applyFilters)
        }
    }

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
        // Bucket keys from the first aggregation whose name contains "category" (any case) take
        // priority. categoryId is used only when there is no such aggregation or its buckets are
        // null. The keys are spliced unquoted, so they must already be valid JSON values.
        val categories: String = if (categoryId != null) {
            val values = aggregations.firstOrNull {
                it.name.contains("category", true)
            }
                ?.buckets?.joinToString(separator = ", ") { "${it.key}" }
                ?: categoryId.toString()
            "      { \"terms\":{ \"category_ids\":[ $values ] } }"
        } else ""

        // Only the first bucket of the first "price" aggregation becomes the price range. Any
        // other buckets are ignored.
        val priceBucket = aggregations.firstOrNull {
            it.name.contains("price", true)
        }?.buckets?.getOrNull(0)


        var stock = ""
        // The in-stock term is added only when no aggregation mentions "stock". The user's own
        // stock selection then replaces the default.
        if (aggregations.firstOrNull { it.name.contains("stock", true) } == null)
            stock = "      { \"terms\":{ \"stock.is_in_stock\":[ true ] } },"
        // The trailing comma is needed only when the category term follows. Without this, the must
        // array would end in ",]".
        if (categories.isEmpty()) stock = stock.removeSuffix(",")

        // The must variant filters on "<name>_options" fields and the should variant on "<name>"
        // fields. With minimum_should_match 1, matching either form is enough.
        val temp1 = generateMust(aggregations, priceBucket)
        val temp2 = generateShould(aggregations, priceBucket)


        val queryPay = "{    \"query\": {        \"bool\": {            \"filter\": {                \"bool\": {                    \"must\": [                        {                            \"terms\": {                                \"visibility\": [                                    2,                                    3,                                    4                                ]                            }                        },                        {                            \"terms\": {                                \"status\": [                                    0,                                    1                                ]                            }                        }," +
                stock + categories +
                "                    ],                    \"should\": [                        {                            \"bool\": {                                \"must\": [" +
                temp2 +
                "                                ]                            }                        },                        {                            \"bool\": {                                \"must\": [" +
                temp1 +
                "                                ]                            }                        }                    ],                    \"minimum_should_match\": 1                }            }        }    }\n}"

        // This prints the full request body to standard output.
        println("##REQ_JSON json $queryPay")


        return queryPay

    }

    /**
     * Category, price and stock aggregations are skipped because they are turned into terms
     * elsewhere. A bucket list of null is concatenated as the text [null].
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

                sb.append(" { \"terms\": {")
                sb.append("\"")
                // Example: "agg_terms_color" with keys 5 and 7 becomes { "terms":
                // {"color_options": ["5","7"]} }.
                sb.append(agg.name.removePrefix("agg_terms_"))
                sb.append("_options\": ")
                sb.append(temp)
                sb.append("} }, ")

            }

        // The range ends in ", " before any terms. The outer removeSuffix below strips it when no
        // terms follow.
        val temp1 = if (priceBucket != null) "{ \"range\":{\n" +
                "                      \"final_price\":{\n" +
                "                        \"gte\":\"${priceBucket.rangeMin}\",\n" +
                "                        \"lte\":\"${priceBucket.rangeMax}\"\n" +
                "                      }\n" +
                "                    }\n }, " else ""

        val temp = sb.toString()

        // With no price bucket and no terms, the result is "", which leaves an empty must array.
        return "$temp1${if (temp.length > 0) temp.removeSuffix(", ") else temp}".removeSuffix(", ")
    }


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

        // Unlike generateMust, this range has no trailing comma. The separator is added below only
        // when terms follow.
        val temp1 = if (priceBucket != null) "{ \"range\":{\n" +
                "                      \"final_price\":{\n" +
                "                        \"gte\":\"${priceBucket.rangeMin}\",\n" +
                "                        \"lte\":\"${priceBucket.rangeMax}\"\n" +
                "                      }\n" +
                "                    }\n } " else ""


        val aaa = if (sb.length > 0 && temp1.length > 0) "$temp1, " else temp1

        return "$aaa$sb".removeSuffix(", ")

    }


    @Throws(JSONException::class)
    private fun getJSONObjectToTrendingNow(
        aggregations: JsonElement?,
        aggregationList: List<ProductAggregations>
    ): JsonObject {

        // A null aggregations value leaves out the "aggs" key entirely. Otherwise the element is
        // serialized and spliced in as the first key.
        var aggs = aggregations?.toString() ?: ""

        if (aggs.isNotEmpty()) aggs = "\"aggs\": $aggs, "

        val priceBucket = aggregationList.firstOrNull {
            it.name.contains("price", true)
        }?.buckets?.getOrNull(0)


        val temp1 = generateMust(aggregationList, priceBucket)
        val temp2 = generateShould(aggregationList, priceBucket)

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is. The date is still
        // taken in the device's default time zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val calendar =  dateFormat.format(Date())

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

        // mainBody starts at the "query" key and supplies the closing brace of the outer object.
        val temp = "{ $aggs$mainBody"

        // Parsing with JSONObject throws JSONException on malformed text before Gson sees it.
        // toString also drops the template's whitespace.
        val json = JSONObject(temp).toString()

        return JsonParser.parseString(json).asJsonObject
    }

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


    /**
     * Returns comma-separated ids without brackets, so the result can be placed inside a JSON
     * array.
     */
    private fun getAllCategoriesAsArray():String {
       return """2,207,208,209,210,211,212,213,214,289,290,291,215,42,43,218,80,81,82,83,48,142,143,144,155,156,157,158,159,146,147,148,149,150,160,161,162,163,164,151,152,153,49,50,51,52,53,170,171,172,224,225,66,219,84,85,86,67,220,87,88,89,90,68,221,222,92,69,102,223,93,94,95,96,97,98,54,55,173,174,175,56,321,322,323,324,325,326,327,57,189,190,191,192,58,194,195,196,328,329,330,331,332,333,59,201,203,334,335,336,337,60,62,240,241,242,243,244,245,246,247,249,250,251,252,253,254,255,256,257,258,259,260,261,272,273,274,275,276,277,278,279,280,281,282,283,284,285,44,45,103,104,105,106,107,70,108,109,110,71,111,112,113,72,114,115,73,74,75,120,121,122,123,124,125,126,76,77,127,128,129,216,78,130,131,132,79,133,134,46,135,232,233,234,235,136,236,237,238,239,138,139,140,226,227,228,229,230,231,47,63,262,263,264,265,266,267,268,269,270,271"""
    }

}
