/*
 * Receives the link, token, transaction and order strings that Gson parses from an initialization
 * reply, and any key absent from the JSON stays null.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName

data class QiCardInitializeResponse(
    @SerializedName("link")
    val link: String? = null,

    @SerializedName("token")
    val token: String? = null,

    @SerializedName("transaction")
    val transaction: String? = null,

    @SerializedName("order")
    val order: String? = null,
)
