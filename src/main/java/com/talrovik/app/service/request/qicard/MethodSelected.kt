/*
 * Pairs a required payment method name with optional AdditionalData sent under additional_data.
 */
package com.talrovik.app.service.request.qicard

import com.google.gson.annotations.SerializedName

data class MethodSelected (

    @SerializedName("method") val method : String,
    @SerializedName("additional_data") val additional_data : AdditionalData? = null

)
