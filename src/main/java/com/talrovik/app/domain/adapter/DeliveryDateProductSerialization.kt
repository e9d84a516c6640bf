/*
 * Builds a DeliveryTime from a response whose result object may hold delivery dates, holidays and
 * a regions array. Dates come from the entries of result.dates.delivery, taken in key order: the
 * to and from strings are parsed with one pattern and, on a parse error, with a second, and the
 * loop stops at the first entry with a primitive from value. Holidays listed in the same delivery
 * object are kept as raw strings, and regions are mapped by a fresh Gson instance. Any part that
 * is absent leaves null or an empty list in the result.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.DeliveryTime
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeliveryDateProductSerialization : JsonDeserializer<DeliveryTime> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): DeliveryTime {
        var deliveryDateTo: Date? = null
        var deliveryDateFrom: Date? = null
        var availabilityDates: MutableList<String> = mutableListOf()
        var regions: List<DeliveryTime.RegionForDelivery>? = null
        // The cast throws if json is null or not an object.
        val jsonObject = json as JsonObject
        if (jsonObject.has("result")) {
            // result must be an object; asJsonObject throws for any other kind, and the same holds
            // for dates and delivery below.
            val resultElement = jsonObject.get("result").asJsonObject
            if (resultElement.isJsonObject) {
                if (resultElement.has("dates")) {
                    val datesElement = resultElement
                            .get("dates").asJsonObject
                    if (datesElement.isJsonObject) {
                        if (datesElement.has("delivery")) {
                            val deliveryElement = datesElement
                                    .get("delivery").asJsonObject
                            // A to value read from an earlier entry stays unless a later entry
                            // replaces it before the loop breaks, so to and from may come from
                            // different entries.
                            for (deliveryItemKey in deliveryElement.keySet()) {
                                val deliveryItemElement = deliveryElement.get(deliveryItemKey)
                                if (deliveryItemElement.isJsonObject) {
                                    val deliveryItemJsonObject = deliveryItemElement as JsonObject
                                    if (deliveryItemJsonObject.has("to")) {
                                        val dateTo = deliveryItemJsonObject.get("to")
                                        if (dateTo != null && dateTo.isJsonPrimitive) {
                                            val dateToText = dateTo.asString
                                            if (dateToText.isNotEmpty()) {
                                                try {
                                                    // Text in year-month-day form is read by the first
                                                    // pattern; text in month/day/year form fails it and
                                                    // is read by the second. A ParseException from the
                                                    // second pattern is not caught and fails the whole
                                                    // call. Both use the device's default locale and
                                                    // time zone, since none is set on the formatter.
                                                    deliveryDateTo = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateToText)
                                                } catch (ex: ParseException) {
                                                    deliveryDateTo = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault()).parse(dateToText)
                                                }
                                            }
                                        }
                                    }
                                }
                                if (deliveryItemElement.isJsonObject) {
                                    val deliveryItemJsonObject = deliveryItemElement as JsonObject
                                    if (deliveryItemJsonObject.has("from")) {
                                        val dateFrom = deliveryItemJsonObject.get("from")
                                        if (dateFrom != null && dateFrom.isJsonPrimitive) {
                                            val dateFromText = dateFrom.asString
                                            if (dateFromText.isNotEmpty()) {
                                                try {
                                                    deliveryDateFrom = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateFromText)
                                                } catch (ex: ParseException) {
                                                    deliveryDateFrom = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault()).parse(dateFromText)
                                                }
                                            }
                                            // The break sits inside the primitive check, so it
                                            // fires even when the from text is empty and no date
                                            // was parsed.
                                            break
                                        }
                                    }
                                }
                            }
                            // The holidays key sits beside the entries inside delivery; as an
                            // array it fails the loop's object checks and is only read here.
                            if (deliveryElement.has("holidays")) {
                                val holidaysElement = deliveryElement.get("holidays").asJsonArray
                                // Each holiday is read with asString, so an object or array entry
                                // throws.
                                availabilityDates.addAll(holidaysElement.map { it.asString })
                            }
                        }
                    }
                }
            }
            if (resultElement.isJsonObject) {
                if (resultElement.has("regions")) {
                    val regionsElement = resultElement.get("regions").asJsonArray
                    // A new default Gson is used, so adapters registered on the calling Gson are
                    // not applied to region items.
                    regions = GsonBuilder().create().fromJson<List<DeliveryTime.RegionForDelivery>>(regionsElement, object : TypeToken<ArrayList<DeliveryTime.RegionForDelivery>>() {

                    }.getType())
                }
            }
        }
        // Argument order is from, then to.
        return DeliveryTime(deliveryDateFrom, deliveryDateTo, availabilityDates, regions)
    }
}
