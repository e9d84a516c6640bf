/*
 * Builds a paged product list from a search response. hits.total becomes the count, and each
 * hits.hits _source becomes a Product. An id containing a dash is cut to its first segment before
 * mapping. The response wraps a PaginationResponse created with count 0. Without a hits key it is
 * returned in that initial state. With hits, results is set even when no products were read.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.Product
import com.talrovik.app.service.response.ElasticSearchResponseProduct
import com.talrovik.app.service.response.PaginationResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ElasticSearchListProductSerialization : JsonDeserializer<ElasticSearchResponseProduct?> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ElasticSearchResponseProduct? {
        val paginationResponse = PaginationResponse<Product>(0, null, null, null)
        val dataProduct = ElasticSearchResponseProduct(paginationResponse)
        val dataSet = dataProduct.data

        val propList = json!!.asJsonObject
        if (propList.has("hits")) {
            // hits.total must be a plain number; an object or missing value makes this chain
            // throw.
            val totalCount = propList
                .get("hits").asJsonObject
                .get("total")
                .asInt

            val hitsPropList = propList
                .get("hits").asJsonObject
                .get("hits")

            var products: MutableList<Product> = mutableListOf()
            if (hitsPropList is JsonArray && hitsPropList.size() > 0) {
                val hit = hitsPropList.asJsonArray

                val gsonBuilder = GsonBuilder()
                val gson = gsonBuilder.create()
                for (i in 0 until hit.size()) {
                    val source = hit[i].asJsonObject["_source"]
                    // Keep only the part of the id before the first "-"
                    val id = source.asJsonObject["id"]
                    if (id != null) {
                        val productId = id.asString
                        // Example: the id "123-blue" becomes "123". An id with no dash is left as
                        // it is. The source JSON itself is changed before Gson reads it.
                        if (productId.contains("-")) {
                            source.asJsonObject.remove("id")
                            source.asJsonObject.addProperty("id", id.asString.split("-")[0])
                        }
                    }
                    val product: Product = Gson().fromJson(source, Product::class.java)


                    products.add(product)
                }
            }


            dataSet!!.count = totalCount
            dataSet.results = products
        }
        return dataProduct

    }


}
