/*
 * Models a product review and its per-criterion ratings, parsed by Gson from snake_case keys and
 * made Parcelable by the Parcelize plugin.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Review(
    val id: Long,
    val title: String,
    val nickname: String,
    val detail: String? = null,
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("created_at")
    val creationDate: Date,
    val ratings: List<Rating>,
) : Parcelable {

    /**
     * Integer mean of the rating values, with the remainder dropped: values 4, 5 and 5 give 14 / 3
     * = 4.
     */
    val ratingAverage: Int
        get() = ratings.sumOf { it.value } / ratings.size

    @Parcelize
    data class Rating(
        val title: String,
        val percent: Int,
        val value: Int
    ) : Parcelable
}
