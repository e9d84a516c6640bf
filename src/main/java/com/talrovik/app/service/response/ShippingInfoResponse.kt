/*
 * Carries the payment methods and cart totals returned for shipping, plus optional extension
 * attributes; being Parcelable, its nested types must also be Parcelable for this to compile.
 */
package com.talrovik.app.service.response

import android.os.Parcelable
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShippingInfoResponse(@SerializedName("payment_methods") val paymentMethods: List<PaymentMethod>?,
                                var totals: CartTotals?,
                                @SerializedName("extension_attributes") val extensionAttributes: ShippingExtensionAttr? = null) : Parcelable
