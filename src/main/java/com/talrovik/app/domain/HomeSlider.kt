/*
 * Parcelable wrapper around a mutable SliderItem list that holders can edit in place.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HomeSlider(
        val items: MutableList<SliderItem>
) : Parcelable
