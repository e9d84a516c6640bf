/*
 * Collects reviews from a search response. Each hits.hits _source is mapped to a Review and
 * appended to the list the response was created with. A missing hits key, or an empty or non-array
 * hits.hits, therefore gives an empty list, never null data.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.Review
import com.talrovik.app.service.response.ElasticSearchResponseReview
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ElasticSearchListReviewSerialization : JsonDeserializer<ElasticSearchResponseReview?> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?):
            ElasticSearchResponseReview {

        val dataReview = ElasticSearchResponseReview(mutableListOf())
        val dataSet = dataReview.data
        val propList = json!!.asJsonObject
        if (propList.has("hits")) {
            val hitsPropList = propList["hits"]
                .asJsonObject["hits"]

            var reviews: MutableList<Review> = mutableListOf()
            if (hitsPropList is JsonArray && hitsPropList.size() > 0) {
                val hit = hitsPropList.asJsonArray

                val gsonBuilder = GsonBuilder()
                // Date fields in each source are parsed with this pattern; a date string in any
                // other layout makes fromJson throw.
                val gson = gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss").create()
                for (i in 0 until hit.size()) {
                    val source = hit[i].asJsonObject["_source"]
                    val reviewable = gson.fromJson<Review>(source, object : TypeToken<Review>() {
                    }.type)
                    reviews.add(reviewable)
                }
                // dataSet is the same list held by dataReview, so adding to it fills the returned
                // response.
                dataSet!!.addAll(reviews)
            }

        }
        return dataReview
    }


}
