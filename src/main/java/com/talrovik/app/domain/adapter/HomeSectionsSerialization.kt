/*
 * Reads the home page sections. Each object in the top-level result array becomes a SectionItem
 * added to the items of a HomeSection that starts empty. A missing result key, a non-array result
 * or an empty array all return that empty HomeSection.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.HomeSection
import com.talrovik.app.domain.SectionItem
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class HomeSectionsSerialization : JsonDeserializer<HomeSection> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): HomeSection {

        val propList = json!!.asJsonObject
        val sections = HomeSection(mutableListOf())
        if (propList.has("result")) {
            val result = propList["result"]
            if (result is JsonArray){

                if (result.asJsonArray.size() > 0){
                    val resultAll = result.asJsonArray
                    val gsonBuilder = GsonBuilder()
                    val gson = gsonBuilder.create()
                    for (i in 0 until resultAll.size()){
                        // Each array element must be a JSON object; a null or primitive element
                        // throws at asJsonObject.
                        val prop2List = resultAll[i].asJsonObject
                        sections.items.add(gson.fromJson(prop2List, SectionItem::class.java))
                    }
                }

            }
        }
        return sections
    }


}
