/*
 * Holds a delivery window, holiday strings and optional regions, each with its own estimate in
 * days; Parcelize lets both classes travel in Android Bundles.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
data class DeliveryTime(
    val from: Date?,
    val to: Date?,
    val holidays: List<String>,
    val regions: List<RegionForDelivery>?
) : Parcelable {
    /**
     * Only defaultName can change after Gson parsing.
     */
    @Parcelize
    data class RegionForDelivery(
        @SerializedName("country_id") val countryId: String,
        val code: String,
        @SerializedName("default_name") var defaultName: String,
        @SerializedName("delivery_estimate_days") val deliveryDays: Int
    ) : Parcelable
}
