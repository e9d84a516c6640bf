/*
 * Turns a search autocomplete response into AutoCompleteData, reading products from result.result
 * and suggestion strings from result.autoComplete. Each product object is edited in place before
 * mapping: an id containing a hyphen is cut to the text before the first hyphen, and the category
 * key is removed so the default Gson never maps it. A response without result yields empty product
 * and suggestion lists.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.Product
import com.talrovik.app.service.response.AutoCompleteData
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ElasticSearchAutoCompleteSerialization: JsonDeserializer<AutoCompleteData> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AutoCompleteData? {
        val autoCompleteData = AutoCompleteData(mutableListOf(), mutableListOf())
        val jsonObject = json as JsonObject
        if (jsonObject.has("result")) {
            val resultElement = jsonObject.get("result").asJsonObject
            if (resultElement.has("result")) {
                val elements = resultElement.get("result")
                val products = mutableListOf<Product>()
                if (elements is JsonArray) {
                    if (elements.size() > 0) {
                        val gson = GsonBuilder().create()
                        for (i in 0 until elements.size()) {
                            val product = elements.get(i)
                            val productId = product.asJsonObject.get("id")
                            // Example: id "123-4" becomes "123" and "12-3-4" becomes "12"; an id
                            // with no hyphen is left as it is.
                            if (productId != null && productId.asString.contains("-")) {
                                product.asJsonObject.remove("id")
                                product.asJsonObject.addProperty("id", productId.asString.split("-")[0])
                            }
                            product.asJsonObject.remove("category")
                            // A fresh default Gson maps each product, so custom adapters on the
                            // calling Gson do not apply here.
                            products += gson.fromJson<Product>(product, object : TypeToken<Product>(){}.type)
                        }
                    }
                }
                autoCompleteData.products.addAll(products)
            }
            if (resultElement.has("autoComplete")) {
                val array = autoCompleteData.suggestions
                // autoComplete must be an array of primitives: getAsJsonArray fails for another
                // kind, and asString throws for object entries.
                val list = resultElement.getAsJsonArray("autoComplete").map { it.asString }
                array.addAll(list)
            }
        }
        return autoCompleteData
    }
}
