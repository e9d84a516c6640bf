/*
 * Carries a region's code, name and ID, which Gson reads from either the region_ keys or the short
 * alternate keys, and which Android passes between components as a Parcelable; the fields must be
 * written and read in the same order.
 */
package com.talrovik.app.domain

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

data class Region(
    @SerializedName(value = "region_code", alternate = ["code"])
    val regionCode: String,
    @SerializedName(value = "region", alternate = ["name"])
    val region: String?,
    @SerializedName(value = "region_id", alternate = ["id"])
    val regionId: Long?,
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, so a missing ID comes back as -1
     * rather than null.
     */
    constructor(src: Parcel) : this(src.readString()!!, src.readString(), src.readLong())

    override fun toString(): String = region ?: ""

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regionCode)
        dest.writeString(region)
        // A missing ID is written as -1
        dest.writeLong(regionId ?: -1L)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Region> = object : Parcelable.Creator<Region> {
            override fun createFromParcel(src: Parcel): Region = Region(src)
            override fun newArray(size: Int): Array<Region?> = arrayOfNulls(size)
        }
    }
}
