package com.talrovik.app.repository.product

import android.net.Uri
import android.util.Log

import com.talrovik.app.domain.Category
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * Product request's Repository
 * This class is mainly consists of business logics and just decides which rest request services should be invoked
 */
class ProductRepository : DkAuthRestServiceClient<ProductServiceApi>(), IProductOperations {
    private val TAG = this.javaClass.simpleName
    private fun getAggrQueryForFilterV3(
        categoryId: Long?,
        brands: List<String>?,
        aggregations: List<ProductAggregations>
    ): String {
        var mustCategoryFilters = ""
        var mustBrand = ""

        if (categoryId != null) {
            mustCategoryFilters = "      { \"terms\":{ \"category_ids\":[ $categoryId ] } }"
        } else {
            if (brands.isNullOrEmpty()) {
                val categoryValues = aggregations.find { it.name.contains("category", true) }?.buckets
                    ?.joinToString(", ") {
                        it.key.toString()
                    }
                mustCategoryFilters = "      { \"terms\":{ \"category_ids\":[ $categoryValues ] } }"
            }
        }
        if (brands != null) {
            if (brands.isNotEmpty()) {
                // joinToString uses ", " by default, and the brand values are not quoted.
                mustBrand = "      { \"terms\":{ \"brand\":[ ${brands.joinToString { it }} ] } }"
            }
        }
        var mustAnyOptionsForAggregation: String? = null
        var rangeQuery: String? = null
        val decreaseAnyOptionAggr =
            aggregations.find { it.name.contains("price", true) }?.buckets?.getOrNull(0)
        // The trailing comma separates this entry from the category or brand filter that follows
        // in the must array.
        var stockQuery = "      { \"terms\":{ \"stock.is_in_stock\":[ true ] } },"

        // The in-stock filter is only added when there is no stock aggregation
        if (aggregations.firstOrNull { it.name.contains("stock", true) } != null)
            stockQuery = ""

        // When categoryId is given, the category filter wins and the brand filter is dropped. The
        // brand terms are used only when no category filter was built.
        if (mustCategoryFilters.isEmpty()) mustCategoryFilters = mustBrand

        if (mustCategoryFilters.isEmpty()) stockQuery = stockQuery.removeSuffix(",")

        // The two should branches differ only in field names: for an aggregation named
        // agg_terms_color with buckets red and blue, this one emits
        // "color_options":["red","blue"], while generateShouldV3 emits "color":["red","blue"].
        // Both branches also carry the price range, and minimum_should_match 1 needs only one of
        // them to match.
        mustAnyOptionsForAggregation =
            generateMustV3(aggregations, decreaseAnyOptionAggr)

        rangeQuery =
            generateShouldV3(aggregations, decreaseAnyOptionAggr)


        var queryString = ""

        // The result is a "query" member without enclosing braces, so the caller must place it
        // inside a JSON object.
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

        println("##FILTER_QUERY_2 json $queryString")
        return queryString
    }

    private fun generateMustV3(
        aggregations: List<ProductAggregations>,
        decreaseAnyOptionAggr: ProductAggregations.Bucket?
    ) : String {
        val mustStr = StringBuffer()
        val aggregationsList =
            aggregations.filterNot { it.name.contains("category", true) || it.name.contains("price", true) || it.name.contains("stock", true) }
        for (aggregation in aggregationsList) {
            // Bucket keys are always quoted, so numeric keys are sent as strings.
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
        // The range text ends in ", ", so the final removeSuffix drops it when there are no terms.
        // With terms and a range, the result is "{range}, {terms}, {terms}". With no price bucket,
        // it is the terms alone.
        mustAnyOptionsForAggregation = rangeQuery + mustAnyOptionsForAggregation
        return mustAnyOptionsForAggregation.removeSuffix(", ")
    }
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

        // A separator is added only when both the range and the terms exist, so the must array
        // never starts or ends with a comma.
        mustAnyOptionsForAggregation2 =
            if (mustStr2.isNotEmpty() && mustAnyOptionsForAggregation2.isNotEmpty()) {
                mustAnyOptionsForAggregation2 + ", "
            } else {
                mustAnyOptionsForAggregation2
            }


        mustAnyOptionsForAggregation2 += mustStr2.toString()


        return mustAnyOptionsForAggregation2.removeSuffix(", ")
    }

    private fun generateMustV4(
        aggregations: List<ProductAggregations>,
        decreaseAnyOptionAggr: ProductAggregations.Bucket?
    ): String {
        val mustStr = StringBuffer()
        // Unlike generateMustV3, category aggregations are kept here. Only price and stock are
        // excluded.
        val aggregationsList =
            aggregations.filterNot { it.name.contains("price", true) || it.name.contains("stock", true) }
        for (aggregation in aggregationsList) {
            // The match is case-sensitive, unlike the filters above. Any name containing
            // "category" gains "_ids", so a "category" aggregation becomes "category_ids_options"
            // here and "category_ids" in generateShouldV4.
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


    private fun getSearchProductsByCategoryIdsQueryString(
        categories: List<Category>,
        aggrValues: JsonElement?
    ): JsonObject {
        aggrValues?.toString()
        val json =
            """{  "query":{ "bool":{ "filter":{ "bool":{ "must":[ { "terms":{ "visibility":[ 2, 3, 4 ] } }, { "terms":{ "stock.is_in_stock":[true] } }, { "terms":{ "status":[ 1 ] } }, { "terms":{ "category_ids":[ ${
                getCategoryIdsQueryString(
                    categories
                )
            } ] } } ] } } } } }"""

        // Parsing through JSONObject first makes malformed text fail with a JSONException before
        // Gson sees it. An empty category list yields "category_ids":[ ].
        return JsonParser.parseString(JSONObject(json).toString()).asJsonObject
    }

    private fun getCategoryIdsQueryString(categories: List<Category>): String {
        return categories.map { it.id }.joinToString(separator = ",") { it.toString() }
    }

    private fun getSearchProductsByBrandQueryString(
        brandId: Long,
        aggrValues: JsonElement?
    ): JsonObject {
        val param: String = aggrValues?.toString() ?: ""
        // When aggregations are given, they go first as "aggs" with a trailing comma, so that
        // "query" follows as the next key.
        val append = if (param.isNotEmpty()) "\"aggs\": $param, " else param
        val json = """{ $append""" +
                """ "query":{ "bool":{ "filter":{ "bool":{ "must":[ { "terms":{ "visibility":[ 2, 3, 4 ] } }, { "terms":{ "stock.is_in_stock":[true] } },""" +
                """{ "terms":{ "status":[ 0, 1 ] } }, { "terms":{ "brand":[ $brandId ] } } ] } } } } }"""
        return JsonParser.parseString(JSONObject(json).toString()).asJsonObject
    }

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

    private fun getReviewsByProductListQueryString(productIds: String): String {
        // productIds goes in verbatim, so the caller must pass an already comma-separated list.
        // Only reviews with review_status 1 match.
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


    internal fun getProductDetailQueryString(sku: String): String {
        // The sku is spliced in unescaped, so it must not contain a double quote or backslash.
        // Only status 1 is accepted here, while the brand queries accept 0 and 1.
        return "{\"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"sku\":[\"" +
                sku + "\"]}},{\"terms\":{\"visibility\":[2,3,4]}},{\"terms\":{\"status\":[1]}}]}}}}}"

    }

    private fun getProductDetailQueryString2(sku: String): String {
        // This variant matches on sku alone, without the visibility or status filters.
        val query = "{\"query\":{\"bool\":{\"filter\":{\"terms\":{\"sku\":[\"" +
                sku + "\"]}}}}}"
        return query

    }

    private fun getProductByParentSkuQueryString(sku: String): String {
        // The sku is percent-encoded, so the match runs on the encoded text, e.g. "a b" becomes
        // "a%20b". At most 100 parents are returned.
        return "{\"query\":{\"bool\":{\"must\":[{\"match\":{\"configurable_children.sku\":\"" + Uri.encode(sku) + "\"}}],\"must_not\":[],\"should\":[]}},\"from\":0,\"size\":100,\"sort\":[],\"aggs\":{}}"
    }

    private fun searchProductsByIdQueryString(ids: List<String>): String {
        // Each id is quoted, so ["12","34"] gives "12","34". An empty list gives a single empty
        // string "".
        val idList = ids.joinToString(separator = "\",\"", prefix = "\"", postfix = "\"")
        // The size equals the number of ids, so every requested id can come back in one page
        // instead of the Elasticsearch default of 10. Only in-stock products are returned.
        val jsonRequest = "{\"size\": " + ids.size + ",\"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"id\":[" +
                idList + "]}},{\"terms\":{\"stock.is_in_stock\":[true]}}]}}}}}"
        Log.e(TAG, "searchProductsByIdQueryString: $jsonRequest")
        return jsonRequest
    }


}
