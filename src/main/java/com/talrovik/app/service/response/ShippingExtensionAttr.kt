/*
 * Holds optional extension attributes of a shipping response, mapped from JSON and kept
 * parcelable.
 */
package com.talrovik.app.service.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShippingExtensionAttr(@SerializedName("qi_card_installments") var qiCardInstallments: String? = null) : Parcelable
