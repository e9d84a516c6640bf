/*
 * Holds one section's identifier, title, type and untyped Gson JSON content, made Parcelable by
 * Parcelize with the JSON fields marked as raw values.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
data class SectionItem(
    val identifier: String?,
    val title: String?,
    val content: @RawValue JsonArray?,
    val viewmore: @RawValue JsonObject?,
    val type: String?
) : Parcelable
