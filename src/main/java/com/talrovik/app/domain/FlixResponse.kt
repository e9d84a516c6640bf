/*
 * Holds a Gson-mapped response with two nullable fields, and can be parcelled.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FlixResponse(
    @SerializedName("event") val event: String? = null,
    @SerializedName("product_id") val productId: String? = null
) : Parcelable {

    /**
     * True only when event equals "matchhit" ignoring case; a null event gives false.
     */
    fun isMediaAvailable(): Boolean {
        return event?.lowercase(Locale.ROOT) == "matchhit"
    }
}
