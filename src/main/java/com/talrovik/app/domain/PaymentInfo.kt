/*
 * Holds one optional payment method string, read from the "method" key, and can be passed in a
 * Parcel.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentInfo(
    @SerializedName("method")
    val method: String? = null
) :
    Parcelable {


}
