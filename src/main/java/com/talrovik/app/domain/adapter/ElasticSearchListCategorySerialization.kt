/*
 * Turns a search response into an ElasticSearchResponseCategory. Each element of hits.hits has its
 * _source mapped to a Category by a fresh Gson. When that source has a category_brand object, the
 * brand ids of the items whose category_id equals the category's id are attached as
 * categoryBrands. The response is created with an empty mutable list, so a missing top-level hits
 * key or an empty or non-array hits.hits returns an empty list, never null data.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.Category
import com.talrovik.app.service.response.ElasticSearchResponseCategory
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ElasticSearchListCategorySerialization : JsonDeserializer<ElasticSearchResponseCategory> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?)
            : ElasticSearchResponseCategory {
        val dataCategory = ElasticSearchResponseCategory(mutableListOf())
        val dataSet = dataCategory.data
        // json must be a non-null JSON object; a null value fails at the !!, and a non-object
        // fails at asJsonObject.
        val propList = json!!.asJsonObject
        if (propList.has("hits")) {
            val hitsPropList = propList["hits"]
                .asJsonObject["hits"]
            var categories: MutableList<Category> = mutableListOf()

            if (hitsPropList is JsonArray && hitsPropList.size() > 0) {
                val hit = hitsPropList.asJsonArray

                val gsonBuilder = GsonBuilder()
                val gson = gsonBuilder.create()
                for (i in 0 until hit.size()) {

                    val source = hit[i].asJsonObject["_source"]
                    val category: Category = gson.fromJson(source, object : TypeToken<Category>() {
                    }.type)

                    // Example: items [{category_id:5, brand_id:9}, {category_id:6, brand_id:2}] on
                    // a category with id 5 give categoryBrands [9]. Without a category_brand key,
                    // categoryBrands keeps whatever Gson mapped.
                    if (source.asJsonObject.has("category_brand")) {
                        val categoryBrands = source.asJsonObject.get("category_brand")
                            .asJsonObject.getAsJsonArray("items")
                            .filter { itemBrand ->
                                itemBrand.asJsonObject.get("category_id").asLong == category.id
                            }

                        category.categoryBrands = categoryBrands.map { brand ->
                            brand.asJsonObject.get("brand_id").asLong
                        }

                    }

                    categories.add(category)
                }
                dataSet!!.addAll(categories)
            }
        }
        return dataCategory
    }


}
