/*
 * A Parcelable image reference; src is null when none is given.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Image(val src: String? = null) : Parcelable
