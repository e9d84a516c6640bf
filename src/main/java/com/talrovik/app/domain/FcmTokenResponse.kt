/*
 * Reads token_id, customer_id and token from JSON; all default to null, so a no-argument
 * constructor exists and absent keys stay null.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FcmTokenResponse(
    @SerializedName("token_id") var tokenId: String? = null,
    @SerializedName("customer_id") var customerId: String? = null,
    @SerializedName("token") var token: String? = null
) : Parcelable
