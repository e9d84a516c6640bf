/*
 * A Parcelable gallery entry read by Gson. The JSON keys typ and vid map to type and video, and
 * all fields are nullable.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MediaGallery(
    @SerializedName("typ") val type: String?,
    val image: String?,
    @SerializedName("vid") val video: VideoGallery?
) : Parcelable
