/*
 * Parcelable wrapper around a mutable SectionItem list that holders can edit in place.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeSection(
        val items: MutableList<SectionItem>
) : Parcelable
