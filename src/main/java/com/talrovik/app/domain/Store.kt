package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A pick-up store. custom_attributes carries the opening hours and, at indices 4 and 5, the region
 * name and region id used for click and collect.
 */
@Parcelize
data class Store(
    val id: Long,
    val name: String?,
    val address: String?,
    val city: String?,
    @SerializedName("country_id") val countryId: String?,
    @SerializedName("postcode") val postCode: String?,
    val latitude: Double,
    val longitude: Double,
    val phone: String?,
    @SerializedName("custom_attributes") val customAttributes: List<Address.CustomAttribute>?
) : Parcelable
