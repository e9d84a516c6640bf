/*
 * Extracts recommended product ids. Under recommendations, the element named by
 * ServiceConstants.nostoElement holds a products array, and the product_id string of each entry is
 * added to the response list. A missing recommendations key, a missing named element or products
 * key, or a products value that is not an array leaves the list empty.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.response.NostoResponseProductIDs
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class NostoListProductSerialization : JsonDeserializer<NostoResponseProductIDs?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NostoResponseProductIDs {

        val dataIds = NostoResponseProductIDs(mutableListOf())

        val propList = json!!.asJsonObject

        if (propList.has("recommendations")) {
            val result = propList
                .get("recommendations").asJsonObject
                .get(ServiceConstants.nostoElement)


            // A missing named element or a missing products key becomes an empty array, so the
            // loop below does not run.
            val hitsPropList : JsonElement = (result?.asJsonObject?.get("products")?:JsonArray())
            (hitsPropList as? JsonArray)?.let {
                if (it is JsonArray && it.size() > 0) {
                    val hit = it.asJsonArray

                    for (i in 0 until hit.size()) {
                        val source = hit[i].asJsonObject
                        // Every entry must have a product_id; a missing one throws when it is read
                        // as a string.
                        dataIds.data!!.add(source.get("product_id").asString)
                    }
                }
            }
        }
        return dataIds
    }
}
