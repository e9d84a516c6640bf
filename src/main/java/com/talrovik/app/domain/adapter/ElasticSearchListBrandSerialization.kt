/*
 * Turns a search response into an ElasticSearchResponseBrand. Each element of the "result" array
 * gives one Brand, parsed from its _source, with brandId set from the element's _id. The
 * response's list starts empty, so data is non-null even when "result" is missing, not an array or
 * empty.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.Brand
import com.talrovik.app.service.response.ElasticSearchResponseBrand
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ElasticSearchListBrandSerialization : JsonDeserializer<ElasticSearchResponseBrand> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ElasticSearchResponseBrand {
        val brand = ElasticSearchResponseBrand(ArrayList())
        val jsonObject = json as JsonObject
        if (jsonObject.has("result")) {
            val result = jsonObject.get("result")
            val hits: MutableList<Brand> = ArrayList()
            if (result is JsonArray) {
                if (result.size() > 0) {
                    val gson: Gson = GsonBuilder().create()
                    var i = 0
                    val length = result.size()
                    while (i < length) {
                        // The id sits on the hit wrapper, not inside _source, so it is read
                        // separately and set after parsing.
                        val idField = result[i].asJsonObject["_id"]
                        val b= gson.fromJson(
                            result[i].asJsonObject["_source"],
                            object : TypeToken<Brand>() {}.type
                        ) as Brand
                        // asLong expects _id to be numeric or a numeric string.
                        b.brandId = idField.asLong
                        hits.add(b)
                        i++
                    }
                    // Brands are appended in the order they appear in the result array.
                    brand.data!!.addAll(hits)
                }
            }
        }
        return brand
    }
}
