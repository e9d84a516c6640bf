/*
 * Pairs a mobile number with an OTP, which has no default and must be passed, though it may be
 * null.
 */
package com.talrovik.app.service.request

import com.talrovik.app.utils.SerializeNull
import com.google.gson.annotations.SerializedName

data class SmsValidation(
    @SerializedName("mobile_number") val mobileNumber: String,
    val otp: String?,
    @SerializeNull @SerializedName("customer_id") val customerId: Long? = null
)
