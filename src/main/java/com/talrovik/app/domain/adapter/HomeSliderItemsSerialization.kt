/*
 * Builds the home slider from a response whose result is either one object or an array, and only
 * one object's items array is read. Each entry is mapped to a SliderItem and added to a HomeSlider
 * that starts empty. Missing keys, non-array items or empty arrays leave the slider empty.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.HomeSlider
import com.talrovik.app.domain.SliderItem
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class HomeSliderItemsSerialization : JsonDeserializer<HomeSlider> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?):
            HomeSlider {




        val propList = json!!.asJsonObject
        val slider = HomeSlider(mutableListOf())
        if (propList.has("result")) {
            var result = propList["result"]
            // "result" may be an array or a single object. For a non-empty array, only the first
            // element's items are used. An empty array gives an empty slider.
            result = if (result is JsonArray && result.asJsonArray.size() > 0){
                result.asJsonArray.get(0)
            }
            else
                result

            // Reached when result was an empty array, or a non-empty array whose first element is
            // itself an array.
            if (result is JsonArray) return slider
            val itemsProp = result.asJsonObject
            if(itemsProp.has("items")){
                val itemProp2 = itemsProp["items"]
                if(itemProp2 is JsonArray){
                    if(itemProp2.size() >0){
                        val gsonBuilder = GsonBuilder()
                        val gson = gsonBuilder.create()
                        for(i in 0 until itemProp2.size()){
                            // The category key is removed before mapping, so no SliderItem gets a
                            // category value from the response. This also changes the JSON tree
                            // that was passed in.
                            itemProp2[i].asJsonObject.remove("category")
                            slider.items.add(gson.fromJson(itemProp2[i].asJsonObject,
                                object : TypeToken<SliderItem?>() {
                                }.type))
                        }

                    }
                }
            }




        }
        return slider
    }


}
