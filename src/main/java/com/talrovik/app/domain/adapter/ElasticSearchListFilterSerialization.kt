/*
 * Maps each _source in hits.hits to a Filter with a plain Gson and wraps the list in an
 * ElasticSearchResponseFilter. A new response object is built at whichever exit is taken: one
 * holding the parsed filters when hits.hits is a non-empty array, otherwise one with an empty
 * list.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.Filter
import com.talrovik.app.service.response.ElasticSearchResponseFilter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ElasticSearchListFilterSerialization
    : JsonDeserializer<ElasticSearchResponseFilter> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?)
            : ElasticSearchResponseFilter {


        val propList = json!!.asJsonObject
        if (propList.has("hits")) {
            // A missing, empty or non-array hits.hits falls through to the empty-list return at
            // the end, so the result is never null.
            var filters: MutableList<Filter> = mutableListOf()
            val hitsPropList = propList["hits"]
                .asJsonObject["hits"]
            // Prints the raw hits.hits element to standard output on every call that has a hits
            // key.
            println("##FILTER_JSON $hitsPropList")
            if (hitsPropList is JsonArray && hitsPropList.size() > 0) {
                val hit = hitsPropList.asJsonArray
                val gsonBuilder = GsonBuilder()
                val gson = gsonBuilder.create()
                for (i in 0 until hit.size()) {
                    val source = hit[i].asJsonObject["_source"]
                    // Hits are mapped in array order, so the filters keep the order of the
                    // response.
                    val filter: Filter = Gson().fromJson(source, Filter::class.java)
                    filters.add(filter)
                }
                return ElasticSearchResponseFilter(filters)

            }
        }
        return ElasticSearchResponseFilter(mutableListOf())


    }
}
