/*
 * Reads a single product from a search response. Only the first hit's _source is mapped to a
 * Product. Its configurable_options array is then matched against configurable_children to record,
 * for each option, which child sku carries each attribute value. deserialize passes the source
 * object, the children array and the product's childrenConfigurable to getConfigurableData, whose
 * result replaces product.configurableOptions. Without hits or a non-empty hits.hits, the response
 * wraps null instead of a product.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.ConfigurableOptions
import com.talrovik.app.domain.Product
import com.talrovik.app.service.response.ElasticSearchResponseProductDetail
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ElasticSearchListProductDetailSerialization
    : JsonDeserializer<ElasticSearchResponseProductDetail> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?)
            : ElasticSearchResponseProductDetail {
        val propList = json!!.asJsonObject
        if (propList.has("hits")) {
            val hitsPropList = propList["hits"]
                .asJsonObject["hits"]
            if (hitsPropList is JsonArray && hitsPropList.size() > 0) {
                val hit = hitsPropList.asJsonArray
                val gsonBuilder = GsonBuilder()
                val gson = gsonBuilder.create()
                // Any hits after the first are ignored.
                val source = hit[0].asJsonObject["_source"]
                val product: Product = Gson().fromJson(source, Product::class.java)
                val configurationPathJson = source.asJsonObject
                // A missing configurable_children array is treated as empty.
                val configurationChild = source.asJsonObject.getAsJsonArray("configurable_children")
                    ?: JsonArray()
                product.configurableOptions = getConfigurableData(
                    configurationPathJson,
                    configurationChild, product.childrenConfigurable
                )

                return ElasticSearchResponseProductDetail(product)
            }
        }
        return ElasticSearchResponseProductDetail(null)
    }


    // Returns null when the source has no configurable_options key, so a product without options
    // ends up with null configurableOptions rather than an empty list.
    private fun getConfigurableData(
        configurationPathJson: JsonObject,
        children: JsonArray,
        childrenConfigurable: List<Product>?
    ): MutableList<ConfigurableOptions>? {
        if (configurationPathJson.has("configurable_options")) {

            val configurableOptions = mutableListOf<ConfigurableOptions>()
            // The sorted copy is not kept; the children list itself stays unchanged
            childrenConfigurable?.sortedBy { it.stock?.isInStock }

            val configurationOptions =
                configurationPathJson.getAsJsonArray("configurable_options")
            val gsonBuilder = GsonBuilder()
            val gson = gsonBuilder.create()
            (0 until configurationOptions.size()).forEach { i ->
                val configurationOption = configurationOptions[i].asJsonObject
                // Each option object is parsed to ConfigurableOptions, and its attributeCode names
                // the key that is looked up in every child.
                val configExtractionJson: ConfigurableOptions =
                    gson.fromJson(
                        configurationOption,
                        object : TypeToken<ConfigurableOptions>() {
                        }.type
                    )
                // Children without that key are skipped. Example: for attributeCode color, the
                // children {color:red, sku:A} and {size:M, sku:B} lead only to addSku("red", "A").
                // A matching child with no sku fails when sku is read as a string.
                children.map {
                    it.asJsonObject
                }.filter { jsonObject ->
                    jsonObject.has(configExtractionJson.attributeCode)
                }.forEach { configurableChildOptions ->

                    val name: String =
                        configurableChildOptions[configExtractionJson.attributeCode].asString
                    val sku: String = configurableChildOptions["sku"].asString
                    configExtractionJson.addSku(name, sku)
                }

                // Options are added in the order of configurable_options, whether or not any child
                // matched.
                configurableOptions.add(configExtractionJson)
            }

            return configurableOptions

        } else
            return null
    }


}
