/*
 * Builds a JSON object of aggregation requests from a list of filters, adding entries keyed by
 * each filter's attribute code. Filters with the price or pattern code, or with null or empty
 * options, are dropped first. Because of that, every remaining filter takes the default branch and
 * gets two terms aggregations: one on the attribute field and one on its "_options" field, each
 * capped at 1000 buckets.
 */
package com.talrovik.app.utils

import com.talrovik.app.domain.Filter
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object AggConverter {

    const val PRICE_ATTR_CODE = "price"
    const val PATTERN_ATTR_CODE = "pattern"

    /**
     * An empty or fully filtered list gives an empty object. A repeated attribute code replaces
     * the earlier pair, because JsonObject.add overwrites an existing key.
     */
    suspend fun convert(filters: List<Filter>): JsonObject {
        val result = JsonObject()
        filters
            .filter {
                !(it.attrCode == PATTERN_ATTR_CODE ||
                it.attrCode == PRICE_ATTR_CODE ||
                it.options.isNullOrEmpty())
            }
            .forEach { generateAndFillAggElementByFilter(result, it) }

        return result
    }

    private fun generateAndFillAggElementByFilter(result: JsonObject, filter: Filter) {
        when (filter.attrCode) {
            PRICE_ATTR_CODE -> {
                generateAndFillPriceAgg(result, filter)
            }
            else -> {
                generateAndFillDefaultAgg(result, filter)
            }
        }
    }

    /**
     * For attrCode "color" this adds agg_terms_color with terms on field color, size 1000, and
     * agg_terms_color_options with terms on field color_options, size 1000.
     */
    private fun generateAndFillDefaultAgg(result: JsonObject, filter: Filter) {
        val firstTermsBlock = JsonObject().apply {
            addProperty("field", filter.attrCode)
            addProperty("size", 1000)
        }
        val secondTermsBlock = JsonObject().apply {
            addProperty("field", "${filter.attrCode}_options")
            addProperty("size", 1000)
        }

        val firstWrapperBlock = JsonObject().apply {
            add("terms", firstTermsBlock)
        }
        val secondWrapperBlock = JsonObject().apply {
            add("terms", secondTermsBlock)
        }

        result.add(
            "agg_terms_${filter.attrCode}",
            firstWrapperBlock
        )
        result.add(
            "agg_terms_${filter.attrCode}_options",
            secondWrapperBlock
        )
    }

    /**
     * Pairs a terms aggregation on the price field, which has no size, with a range aggregation
     * holding one bucket from 0 to 99999. They are keyed agg_terms_<code> and agg_range_<code>.
     */
    private fun generateAndFillPriceAgg(result: JsonObject, filter: Filter) {
        val ranges = JsonArray().apply {
            // The range object is appended to the array inside also, so ranges holds exactly one
            // element.
            JsonObject().apply {
                addProperty("from", 0)
                addProperty("to", 99999)
            }.also {
                add(it)
            }
        }
        val firstTermsBlock = JsonObject().apply {
            addProperty("field", filter.attrCode)
        }

        val rangeBlock = JsonObject().apply {
            addProperty("field", filter.attrCode)
            add("ranges", ranges)
        }

        val firstWrapperBlock = JsonObject().apply {
            add("terms", firstTermsBlock)
        }
        val secondWrapperBlock = JsonObject().apply {
            add("range", rangeBlock)
        }

        result.add(
            "agg_terms_${filter.attrCode}",
            firstWrapperBlock
        )
        result.add(
            "agg_range_${filter.attrCode}",
            secondWrapperBlock
        )
    }
}
