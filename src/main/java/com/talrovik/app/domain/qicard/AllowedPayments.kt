/*
 * A count and a payment value read from JSON, both optional strings defaulting to null, parcelable
 * for Android.
 */
package com.talrovik.app.domain.qicard

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AllowedPayments(
    @SerializedName("count")
    val count: String? = null,
    @SerializedName("payment")
    val payment: String? = null
): Parcelable
