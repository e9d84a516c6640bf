/*
 * Gson-mapped parcelable reply listing allowed payments, with session, phone and message fields.
 */
package com.talrovik.app.domain.qicard

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QiCardAllowanceResponse(

    @SerializedName("allowed_payments")
    val allowedPayments: ArrayList<AllowedPayments>? = null,

    @SerializedName("session_id")
    val sessionId: String? = null,

    @SerializedName("phone_number")
    val phoneNumber: String? = null,

    val message: String? = null


    ) : Parcelable {
    var cardItemInfo: String? = null

    /**
     * Stores the identity number in cardItemInfo; the getter reads the same field.
     */
    var identityNumber: String?
        get() = cardItemInfo
        set(identityNumber) {
            cardItemInfo = identityNumber
        }
}
