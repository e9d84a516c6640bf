/*
 * A card record read from the JSON keys entity_id, customer_id and identity, all optional strings,
 * parcelable so it can be passed in Android bundles.
 */
package com.talrovik.app.domain.qicard

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CardItem(
    @SerializedName("entity_id")
    val entityId: String? = null,
    @SerializedName("customer_id")
    val customerId: String? = null,
    @SerializedName("identity")
    val identity: String? = null
): Parcelable
