/*
 * Parcelable city record whose Gson annotations map snake_case JSON keys such as country_id and
 * default_name.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class City (
    val id: Long,
    @SerializedName(value = "country_id")
    val countryId: String,
    @SerializedName(value = "region_id")
    val regionId: String,
    @SerializedName(value= "code")
    val code: String,
    @SerializedName(value = "default_name")
    val name: String
) : Parcelable {
    /**
     * Code relying on toString, such as string templates, gets only the display name.
     */
    override fun toString(): String {
        return name
    }
}
