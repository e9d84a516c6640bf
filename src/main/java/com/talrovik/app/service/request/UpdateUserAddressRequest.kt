/*
 * Nests an UpdateUser under the JSON key customer when Gson serializes this request.
 */
package com.talrovik.app.service.request

import com.google.gson.annotations.SerializedName

data class UpdateUserAddressRequest(
    @SerializedName("customer")
    val customer: UpdateUser
)
