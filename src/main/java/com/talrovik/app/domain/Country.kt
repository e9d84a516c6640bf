/*
 * Holds a country parsed from JSON, with its localized name and the regions available in it.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Country(
    val id: String,
    @SerializedName("full_name_locale") val name: String,
    @SerializedName("available_regions") val availableRegions: List<Region>
) : Parcelable {

    /**
     * Text built from a Country shows its localized name, not the data class dump.
     */
    override fun toString(): String {
        return name
    }
}
