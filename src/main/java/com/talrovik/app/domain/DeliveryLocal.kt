/*
 * Holds a delivery location id and the regions parsed from the available_regions key.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeliveryLocal(
    val id: String,
    @SerializedName("available_regions") val availableRegions: List<Region>
) : Parcelable
