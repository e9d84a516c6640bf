/*
 * Has the same fields as SmsRequest, except that ip is nullable and defaults to an empty string,
 * so callers may omit it.
 */
package com.talrovik.app.service.request

import com.talrovik.app.utils.SerializeNull
import com.google.gson.annotations.SerializedName

data class SmsRequestNullable(
    @SerializedName("mobile_number") val mobileNumber: String,
    @SerializeNull @SerializedName("customer_id") val customerId: Long? = null,
    @SerializedName("token_android") val userResponseTokenE : String,
    @SerializeNull @SerializedName("ip") val ip: String? =""
)
