/*
 * Wraps a MethodSelected under the JSON key method, so the output nests two method objects.
 */
package com.talrovik.app.service.request.qicard

import com.google.gson.annotations.SerializedName

data class PaymentMethodSelected(
    @SerializedName("method") val method : MethodSelected
)
