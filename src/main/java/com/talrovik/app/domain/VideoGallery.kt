/*
 * Holds a video's id, title and type, filled by Gson from JSON keys and passed between Android
 * components as a Parcelable.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoGallery(
    @SerializedName("video_id")
    val videoId: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("type")
    val type: String?
) : Parcelable
