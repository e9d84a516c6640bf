/*
 * Request body that Gson serializes to submit a review, mapping annotated fields to differently
 * named JSON keys; the review entity and store list fall back to fixed defaults when omitted.
 */
package com.talrovik.app.service.request

import com.google.gson.annotations.SerializedName

data class AddReview(
    @SerializedName("entity_pk_value")
    val productId: String,
    val title: String,
    val detail: String,
    val nickname: String,
    val ratings: List<ReviewValue>,
    @SerializedName("customer_id")
    val customerId: Long?,

    @SerializedName("review_entity")
    val reviewEntity: String = "product",
    @SerializedName("stores")
    val stores: List<Int> = arrayListOf(2)
) {
    /**
     * One rating entry per scored aspect; the value is sent as given, with no range check here.
     */
    class ReviewValue(val value: Int, @SerializedName("rating_name") val ratingName: String = "Quality")
}
