/*
 * Holds a countdown widget payload read by Gson: the timer sits under the widget_parameters key,
 * and its start and end dates are parsed by CountdownDateAdapter. Both levels are Parcelable, so
 * the whole response can travel in a Bundle or Intent.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import java.util.Date

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CountdownTimerResponse(
    @SerializedName("widget_parameters") val countDown: CountdownTimer
) : Parcelable {

    /**
     * The before and after texts are optional and stay null when not supplied.
     */
    @Parcelize
    data class CountdownTimer(
        @JsonAdapter(CountdownDateAdapter::class)
        @SerializedName("date_from") val dateFrom: Date,
        @JsonAdapter(CountdownDateAdapter::class)
        @SerializedName("date_to") val dateTo: Date,
        @SerializedName("text_before") val textBefore: String? = null,
        @SerializedName("text_after") val textAfter: String? = null
    ) : Parcelable
}
