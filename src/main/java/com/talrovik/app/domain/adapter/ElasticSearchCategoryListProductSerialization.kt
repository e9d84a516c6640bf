/*
 * Turns a search response into an ElasticSearchCategoryProductsResponse whose data holds the total
 * and the parsed products, and whose aggregations hold one entry per aggregation key. Each hit's
 * _source becomes a Product. Its configurable_children are parsed into child products first. Those
 * children are then passed into getConfigurableData, which sorts them and builds the configurable
 * options. Each option maps attribute values to child SKUs read from the raw children JSON.
 */
package com.talrovik.app.domain.adapter

import android.os.Build
import com.talrovik.app.domain.ConfigurableOptions
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.talrovik.app.service.response.PaginationResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ElasticSearchCategoryListProductSerialization :
    JsonDeserializer<ElasticSearchCategoryProductsResponse> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ElasticSearchCategoryProductsResponse {
        // Returned as built even when neither "hits" nor "aggregations" is present, so callers get
        // an object with data and aggregations left unset.
        val category: ElasticSearchCategoryProductsResponse = ElasticSearchCategoryProductsResponse()
        val jsonObject: JsonObject = json as JsonObject
        if (jsonObject.has("hits")) {
            val myHit = jsonObject.get("hits")!!.asJsonObject
            // The total comes from hits.total as an int and is kept even when hits.hits is missing
            // or empty, which gives a page with a count but no products.
            val total = myHit.get("total")!!.asInt
            val result = myHit.get("hits")
            val hits: MutableList<Product> = ArrayList()
            if (result is JsonArray) {
                if (result.size() > 0) {
                    val gson: Gson = GsonBuilder().create()
                    var i = 0;
                    val length = result.size();
                    while (i < length) {
                        // The _source object is edited in place before parsing, so the id rewrite
                        // below is what Product receives.
                        val source = result[i].asJsonObject.get("_source")
                        val idField = source.asJsonObject.get("id")
                        // Composite ids keep only the part before the first '-'
                        if (idField.asString.contains("-")) {
                            source.asJsonObject.remove("id")
                            source.asJsonObject.addProperty(
                                "id",
                                idField.asString.split("-")[0]
                            )
                        }
                        val parent = Gson().fromJson(source, Product::class.java)

                        // Children must be parsed before options, because getConfigurableData
                        // sorts this same list and reads it.
                        parent.childrenConfigurable = getConfigurableChildren(source.asJsonObject)
                        parent.configurableOptions = getConfigurableData(
                            source.asJsonObject,
                            source.asJsonObject.getAsJsonArray("configurable_children") ?: JsonArray(),
                            parent.childrenConfigurable
                        )

                        hits.add(parent)
                        i++
                    }

                }
            }
            // The two nulls fill the PaginationResponse's middle arguments; hits is the list built
            // above, in response order.
            category.data = PaginationResponse(total, null, null, hits)
        }

        if (jsonObject.has("aggregations")) {
            val agg = jsonObject[("aggregations")].asJsonObject
            val keys = agg.keySet()
            if (keys.isNotEmpty()) {
                val productAggregations: MutableList<ProductAggregations> = ArrayList()
                val gson: Gson = GsonBuilder().create()
                // The aggregation's name exists only as its key in the map, so it is copied onto
                // the parsed object after Gson fills the rest.
                for (key in agg.keySet()) {
                    val aggregation = gson.fromJson<ProductAggregations>(
                        agg[key].toString(),
                        object : TypeToken<ProductAggregations?>() {}.type
                    )
                    aggregation.name = key
                    productAggregations.add(aggregation)
                }
                category.aggregations = productAggregations
            }
        }

        return category
    }

    /**
     * Returns null when the product has no configurable_options. Otherwise it returns one option
     * per array entry, in array order.
     */
    private fun getConfigurableData(
        productJson: JsonObject,
        children: JsonArray,
        childrenConfigurable: List<Product>?
    ): MutableList<ConfigurableOptions>? {
        if (productJson.has("configurable_options")) {
            if (childrenConfigurable != null) {
                // On API level N and above, sorting is by isOutOfStock, then by display price as a
                // double. Below N, it is by isInOfStock, then by getDisplayPrice. The sort happens
                // in place and only when the list is a MutableList.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    (childrenConfigurable as? MutableList<Product>)?.sortWith(
                        compareBy(Product::isOutOfStock).thenComparingDouble { it.getDisplayPrice() }
                    )
                else
                    (childrenConfigurable as? MutableList<Product>)?.sortWith(
                        compareBy(
                            Product::isInOfStock,
                            Product::getDisplayPrice
                        )
                    )
            }

            val result: MutableList<ConfigurableOptions> = ArrayList()
            val confOptions = productJson.getAsJsonArray("configurable_options")
            val gson: Gson = GsonBuilder().create()

            for ((index, _) in confOptions.withIndex()) {
                val option: ConfigurableOptions =
                    gson.fromJson<ConfigurableOptions>(
                        confOptions.get(index).asJsonObject,
                        object : TypeToken<ConfigurableOptions?>() {}.type
                    )

                // Rebuilt for every option, since the children array is re-mapped inside the loop.
                val childrenAsObjects: List<JsonObject> = children.map {
                    it.asJsonObject
                }

                // Only children that carry the option's attribute field count. For example, with
                // attributeCode "color", the child {"color":"12","sku":"A-1"} calls
                // addSku("12","A-1"), and a child without "color" is skipped.
                childrenAsObjects.filter {
                    it.has(option.attributeCode)
                }.forEach {
                    option.addSku(it[option.attributeCode].asString, it["sku"].asString)
                }

                result.add(option)
            }
            return result
        }

        return null
    }

    /**
     * Returns null when the key is absent. An empty array gives an empty list instead, so callers
     * can tell the two cases apart.
     */
    private fun getConfigurableChildren(productJson: JsonObject): MutableList<Product>? {
        if (productJson.has("configurable_children")) {
            val result: MutableList<Product> = ArrayList()
            val configChildren = productJson.getAsJsonArray("configurable_children")

            for ((index, _) in configChildren.withIndex()) {
                val child: Product =

                    Gson().fromJson<
                            Product>(
                        configChildren.get(index).asJsonObject,
                        Product::class.java
                    )
                result.add(child)
            }
            return result
        }
        return null
    }

    /**
     * Maps attribute_code and default_frontend_label onto attrCode and label, together with a
     * nested list of label/value options.
     */
    data class Metadata(
        @SerializedName("attribute_code")
        val attrCode: String,
        @SerializedName("default_frontend_label")
        val label: String,
        val options: List<MetadataOption>
    ) {
        // Equality ignores the options list
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Metadata

            if (attrCode != other.attrCode) return false
            if (label != other.label) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the same two fields as equals, so Metadata values that differ only in options
            // hash alike.
            return attrCode.hashCode() * 31 + label.hashCode()
        }

        data class MetadataOption(
            val label: String,
            val value: String
        )
    }

}
