/*
 * Holds a payment response parsed by Gson; each of the four string fields is null when its JSON
 * key is absent.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName

data class QiCardResponse(
    @SerializedName("link") val link: String? = null,
    @SerializedName("token") val token: String? = null,
    @SerializedName("transaction") val transaction: String? = null,
    @SerializedName("order") val order: String? = null,
)
