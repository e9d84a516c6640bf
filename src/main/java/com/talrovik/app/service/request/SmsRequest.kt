/*
 * SMS request body with a mobile number, a customer id that defaults to null, an Android token and
 * a non-null IP, all keyed for Gson.
 */
package com.talrovik.app.service.request

import com.talrovik.app.utils.SerializeNull
import com.google.gson.annotations.SerializedName

data class SmsRequest(
    @SerializedName("mobile_number") val mobileNumber: String,
    @SerializeNull @SerializedName("customer_id") val customerId: Long? = null,
    @SerializedName("token_android") val userResponseTokenE : String,
    @SerializedName("ip") val ip: String
)
