/*
 * Request body carrying one mobile number under the JSON key mobileNumber.
 */
package com.talrovik.app.service.request

import com.google.gson.annotations.SerializedName

data class PhoneExistsRequest constructor(@SerializedName("mobileNumber") val mobileNumber: String)
