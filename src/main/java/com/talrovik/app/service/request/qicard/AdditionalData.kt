/*
 * Holds an optional month count as a string under countOfMonth, null by default.
 */
package com.talrovik.app.service.request.qicard

import com.google.gson.annotations.SerializedName

data class AdditionalData (

    @SerializedName("countOfMonth") val countOfMonth : String? = null

)
