/*
 * Installment terms read from JSON, with fees and bnpl_months as whole numbers and order limits as
 * decimals. All four are nullable without defaults, so code that builds one must pass each value.
 */
package com.talrovik.app.domain.qicard

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentQiCardInstallmentResponse(
    @SerializedName("fees")
    val fees: Int?,
    @SerializedName("bnpl_months")
    val bnplMonths: Int?,
    @SerializedName("minimum_order_amount")
    val minimumOrderAmount: Double?,
    @SerializedName("maximum_order_amount")
    val maximumOrderAmount: Double?
): Parcelable
