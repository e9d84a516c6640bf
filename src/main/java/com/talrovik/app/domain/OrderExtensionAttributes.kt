/*
 * Holds order-level extra data from JSON: payment additional-info entries and a USD-to-IQD market
 * exchange rate.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Both fields are nullable, and the rate stays a string.
 */
@Parcelize
data class OrderExtensionAttributes(
    @SerializedName("payment_additional_info") val paymentAdditionalInfo: ArrayList<AdditionalInfo>?,
    @SerializedName("market_exchange_rate_usd_to_iqd") val marketExchangeRateUsdToIqd: String?
) :
    Parcelable
