/*
 * Pairs a target currency, which Gson reads from currency_to, with its rate, and is Parcelable.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ExchangeRates(
    @SerializedName("currency_to") val currencyTo: String,
    val rate: Double
) : Parcelable
