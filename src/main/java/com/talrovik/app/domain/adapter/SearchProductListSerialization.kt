/*
 * Turns a search JSON response into a SearchProductsResponse. It reads the nested "result" object
 * and takes the total count from meta.totalResultsFound. It builds the Product list from the inner
 * "result" array, trimming each id and dropping "category" first. It collects CategoryFilter
 * entries from the options of the filter whose key is "category". A payload without the outer
 * "result" gives null pagination and no categories.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.CategoryFilter
import com.talrovik.app.domain.Product
import com.talrovik.app.service.response.PaginationResponse
import com.talrovik.app.service.response.SearchProductsResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class SearchProductListSerialization : JsonDeserializer<SearchProductsResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): SearchProductsResponse {
        // The cast throws if json is null or is not a JSON object, so callers must pass an object.
        val jsonObject = json as JsonObject
        // Count starts at 0 and stays 0 when "meta" is absent; results is assigned below only when
        // the inner "result" key exists.
        val paginationResponse = PaginationResponse<Product>(0, null, null, null)
        val categories: MutableList<CategoryFilter> = ArrayList()
        return if (jsonObject.has("result")) {
            val element = jsonObject["result"].asJsonObject
            if (element.has("meta")) {
                // "meta" must be an object holding a numeric totalResultsFound, otherwise this
                // line throws.
                paginationResponse.count = element["meta"].asJsonObject["totalResultsFound"].asInt
            }
            if (element.has("result")) {
                val productsEl = element["result"]
                val products = mutableListOf<Product>()
                // A non-array or empty value still leads to an empty list being assigned at the
                // end of this block.
                if (productsEl is JsonArray) {
                    if (productsEl.size() > 0) {
                        GsonBuilder()
                            .create()
                        for (i in 0 until productsEl.size()) {
                            val productsJson = productsEl[i].asJsonObject
                            val id = productsJson.asJsonObject["id"]
                            // Keep only the part of the id before the first "-"
                            if (id.asString.contains("-")) {
                                productsJson.asJsonObject.remove("id")
                                productsJson.asJsonObject.addProperty("id", id.asString.split("-")[0])
                            }
                            productsJson.remove("category")
                            // Each product is mapped with a fresh default Gson, so no custom
                            // adapters apply to Product here.
                            products.add(Gson().fromJson(productsJson, Product::class.java))
                        }
                    }
                }
                paginationResponse.results = products
            }
            if (element.has("filters")) {
                val categoriesJson = element["filters"]
                if (categoriesJson is JsonArray) {
                    if (categoriesJson.size() > 0) {
                        for(i in 0 until categoriesJson.size()){

                            // Every filter entry must carry a string "key". If several entries
                            // have the key "category", all their options are appended in order.
                            if(categoriesJson[i].asJsonObject["key"].asString == "category"){
                                val categoriesArray = categoriesJson[i].asJsonObject["options"]

                                if (categoriesArray is JsonArray) {
                                    if (categoriesArray.size() > 0) {
                                        val gson =
                                            GsonBuilder()
                                                .create()
                                        for(j in 0 until  categoriesArray.size()){
                                            categories.add(
                                                gson.fromJson(
                                                    categoriesArray[j].asJsonObject,
                                                    object : TypeToken<CategoryFilter?>() {}.type
                                                )
                                            )
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
            SearchProductsResponse(paginationResponse, categories)
        } else {
            // Without a top-level "result", the response has null pagination and an empty category
            // list.
            SearchProductsResponse(null, ArrayList())
        }
    }
}
