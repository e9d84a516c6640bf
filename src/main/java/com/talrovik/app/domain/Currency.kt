/*
 * Holds a currency code, its display symbol and its rate ratio; its text form is just the code.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Currency(
    val code: String,
    val symbol: String,
    val ratio: Double
) : Parcelable {

    override fun toString(): String {
        return code
    }
}
