/*
 * Holds one filter as Gson maps it from JSON: a display label, an attribute code, a sort value
 * read from the "_id" key and an optional option list. Parcelize makes it, and each nested option,
 * parcelable.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Filter(
    @SerializedName("frontend_label")
    val frontendLabel: String,
    @SerializedName("attribute_code")
    val attrCode: String,
    @SerializedName("_id")
    var sortOrder: String,
    val options: List<FilterOption>?
) : android.os.Parcelable {

    /**
     * Returns frontendLabel on each read and stores no state of its own.
     */
    val label get() = frontendLabel

    companion object {
        const val BRAND_FILTER = "brand"
        const val BRAND_OPTIONS_FILTER = "brand_optons"
    }

    @Parcelize
    data class FilterOption(
        val label: String,
        val value: String,
        @SerializedName("sort_order")
        val sortOrder: Int
    ) : android.os.Parcelable

}
