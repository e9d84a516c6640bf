/*
 * Holds the currency codes and exchange rates read from JSON, and builds Currency objects from
 * them.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CurrencySettings(
    @SerializedName("available_currency_codes") val availableCurrencyCodes: List<String>,
    @SerializedName("exchange_rates") val exangeRates: List<ExchangeRates>
) : Parcelable {

    companion object {
        const val DOLLAR_CODE = "USD"
        const val IQD_CODE = "IQD"
        const val DOLLAR_SYMBOL = "$"
    }

    /**
     * The symbol is "$" only for USD and is the code itself otherwise. The ratio comes from the
     * first rate whose currencyTo matches, or is 1.0 if none does. For example, "IQD" with no IQD
     * rate gives symbol "IQD" and ratio 1.0.
     */
    fun createCurrencyByCode(code: String): Currency {
        return Currency(
            code = code,
            symbol = when (code) {
                DOLLAR_CODE -> DOLLAR_SYMBOL
                else -> code
            },
            ratio = exangeRates.find {
                it.currencyTo == code
            }?.rate ?: 1.0
        )
    }
}
