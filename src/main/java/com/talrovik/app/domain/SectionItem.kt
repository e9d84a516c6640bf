package com.talrovik.app.domain

import android.os.Parcelable

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import kotlinx.android.parcel.Parcelize

/**
 * Content and viewmore stay raw Gson JSON trees; every field may be null.
 */
@Parcelize
data class SectionItem(
    val identifier: String?,
    val title: String?,
    val content: JsonArray?,
    val viewmore: JsonObject?,
    val type: String?
) : Parcelable
