/*
 * Models one aggregation group of a search response: Gson fills the annotated JSON fields, the
 * extra flags hold selection, expansion and sort state, and Parcelable lets it move between
 * Android components. Buckets compare by key alone, so list lookups and set operations treat
 * same-key buckets as one.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProductAggregations(
    var name: String,
    var text: String,
    @SerializedName("doc_count_error_upper_bound")
    val docCountErrorUpperBound: Int,
    @SerializedName("sum_other_doc_count")
    val sumOtherDocCount: Int,
    var buckets: List<Bucket>?,
    @Expose
    val isRange: Boolean = false,
    @Expose
    val maySearch: Boolean = false,
    @Expose
    var isSelected: Boolean = false,
    @Expose
    var isExpandable: Boolean = false,
    @Expose
    var sortOrder: String? = null
) : Parcelable {

    @Parcelize
    data class Bucket(val key: String, @SerializedName("doc_count") val docCount: Int, var text: String? = null, var rangeMin: Int? = -1, var rangeMax: Int? = -1) : Parcelable {

        // Buckets are considered equal when their keys match
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing runtime classes rejects null and any object of another class before the
            // cast below.
            if (javaClass != other?.javaClass) return false

            other as Bucket

            if (key != other.key) return false

            return true
        }

        /**
         * Hashing only the key keeps hashCode consistent with key-only equality.
         */
        override fun hashCode(): Int {
            return key.hashCode()
        }
    }

    /**
     * Sums bucket docCount; buckets with counts 3 and 5 give 8, and null or empty buckets give 0.
     */
    fun getBucketsDocCount(): Comparable<*> {
        var count  = 0
        buckets?.forEach {
            count += it.docCount
        }
        println("##BUCKET_COUNT BUCKET = $text, count = $count")
        return count
    }

    fun getBucketsDocSum(): Int {
        var count  = 0
        buckets?.forEach {
            count += it.docCount
        }
        println("##BUCKET_COUNT BUCKET = $text, count = $count")
        return count
    }

}
