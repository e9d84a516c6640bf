/*
 * Turns a cart totals JSON object into a CartTotals by reading an optional coupon code and then
 * walking the total_segments array, where each segment's code string picks which field its value
 * fills. Segments with codes not listed below are skipped, and a later segment with the same code
 * overwrites an earlier one. Each field read is guarded, so a missing or unreadable value becomes
 * zero, or an empty string for titles and tags, instead of failing the whole parse. Fields whose
 * segment never appears keep whatever CartTotals() sets by default.
 */
package com.talrovik.app.domain.adapter

import com.talrovik.app.domain.CartTotals
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class CarTotalsSerialization : JsonDeserializer<CartTotals> {
    /**
     * The json argument must be a JSON object: the cast throws for null or any other element kind.
     * A segment that is not an object, or has no code, also throws, since only the field reads are
     * guarded.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CartTotals {
        val totals = CartTotals()
        val jsonObject = json as JsonObject
        // A coupon_code key that holds JSON null is skipped, because asString on JsonNull throws.
        if (jsonObject.has("coupon_code") && !jsonObject.get("coupon_code").isJsonNull) {
            totals.couponCode = jsonObject.get("coupon_code").asString
        }
        if (jsonObject.has("total_segments")) {
            val elements = jsonObject.get("total_segments")
            // A total_segments value that is not an array is ignored, leaving only the coupon code
            // set.
            if (elements is JsonArray) {
                if (elements.size() > 0) {
                    for (i in 0 until elements.size()) {
                        val itemsJsonObject = elements[i].asJsonObject
                        // Matching is exact and case sensitive: code "subtotal" with value "12.50"
                        // sets subtotal to 12.5, because Gson parses numeric strings too, while
                        // "Subtotal" matches no branch and the segment is dropped.
                        when (itemsJsonObject.get("code").asString) {
                            SUBTOTAL_CODE -> {
                                try {
                                    totals.subtotal = itemsJsonObject.get("value").asDouble
                                } catch (ex: Exception) {
                                    totals.subtotal = 0.0
                                }
                            }
                            SHIPPING_CODE -> {
                                try {
                                    totals.shippingAmount = itemsJsonObject.get("value").asDouble
                                } catch (ex: Exception) {
                                    totals.shippingAmount = 0.0
                                }
                            }
                            REWARD_DISCOUNT -> {
                                try {
                                    totals.rewardDiscount = itemsJsonObject.get("value").asDouble
                                } catch (ex: Exception) {
                                    totals.rewardDiscount = 0.0
                                }
                            }

                            DISCOUNT_CODE -> {
                                try {
                                    totals.discountAmount = itemsJsonObject.get("value").asDouble
                                } catch (ex: Exception) {
                                    totals.discountAmount = 0.0
                                }
                                // Value and title are read in separate guards, so a bad value does
                                // not discard a good title, and the reverse.
                                try {
                                    totals.discountName = itemsJsonObject.get("title").asString
                                } catch (ex: Exception) {
                                    totals.discountName = ""
                                }
                            }
                            TAX_CODE -> {
                                try {
                                    totals.taxAmount = itemsJsonObject.get("value").asDouble
                                } catch (ex: Exception) {
                                    totals.taxAmount = 0.0
                                }
                            }
                            TOTAL_CODE -> {
                                try {
                                    totals.grandTotal = itemsJsonObject.get("value").asDouble
                                } catch (ex: Exception) {
                                    totals.grandTotal = 0.0
                                }
                            }
                            REWARD_CODE -> {
                                try {
                                    // Points are read as an Int, so a JSON number such as 12.7 is
                                    // truncated to 12.
                                    totals.reward = itemsJsonObject.get("value").asInt
                                } catch (ex: Exception) {
                                    totals.reward = 0
                                }
                            }
                            REWARDS_SPENT -> {
                                try {
                                    totals.rewardPointsSpend = itemsJsonObject.get("value").asInt
                                } catch (ex: Exception) {
                                    totals.rewardPointsSpend = 0
                                }
                            }
                            PAYMENT_SURCHARGE -> {
                                try {
                                    totals.paymentSurcharge = itemsJsonObject.get("value").asDouble
                                } catch (ex: Exception) {
                                    totals.paymentSurcharge = 0.0
                                }
                                try {
                                    totals.paymentSurchargeName = itemsJsonObject.get("title").asString
                                } catch (ex: Exception) {
                                    totals.paymentSurchargeName = ""
                                }
                            }
                            PAYMENT_FEE_DISCOUNT -> {
                                try {
                                    totals.paymentDiscountValue = itemsJsonObject.get("value").asDouble
                                } catch (ex: Exception) {
                                    totals.paymentDiscountValue = 0.0
                                }
                                try {
                                    totals.paymentDiscountTitle = itemsJsonObject.get("title").asString
                                } catch (ex: Exception) {
                                    totals.paymentDiscountTitle = ""
                                }
                                try {
                                    // The tag sits one level deeper, under extension_attributes;
                                    // if that object or its tag is absent, the chained calls throw
                                    // and the tag falls back to empty.
                                    totals.paymentDiscountTag = itemsJsonObject.get("extension_attributes").asJsonObject.get("tag").asString
                                } catch (ex: Exception) {
                                    totals.paymentDiscountTag = ""
                                }
                            }
                        }
                    }
                }
            }
        }
        return totals
    }

    /**
     * Codes compared with each segment's code string; adding a field means adding a code here and
     * a matching branch in deserialize.
     */
    companion object {
        const val SUBTOTAL_CODE = "subtotal"
        const val REWARD_CODE = "mp_reward_earn"
        const val REWARD_DISCOUNT = "mp_reward_discount"
        const val REWARDS_SPENT = "mp_reward_spent"
        const val SHIPPING_CODE = "shipping"
        const val DISCOUNT_CODE = "discount"
        const val TAX_CODE = "tax"
        const val TOTAL_CODE = "grand_total"
        const val PAYMENT_SURCHARGE = "payment_surcharge"
        const val PAYMENT_FEE_DISCOUNT = "payment_fee_discount"
    }
}
