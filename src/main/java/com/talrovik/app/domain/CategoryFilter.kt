/*
 * Parcelable filter option pairing a name and value with a count and selection flag.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CategoryFilter (
    val count: Int,
    val isSelected: Boolean,
    val name: String,
    val value: String
) : Parcelable
