/*
 * Parcelable record of one block's url, two texts and image string.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeBlock(
    val url: String,
    val text1: String,
    val text2: String,
    val image: String
) : Parcelable
