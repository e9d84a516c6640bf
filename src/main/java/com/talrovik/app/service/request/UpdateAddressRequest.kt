/*
 * Wraps a User under the Gson key customer as the body for an address update.
 */
package com.talrovik.app.service.request

import com.talrovik.app.domain.User
import com.google.gson.annotations.SerializedName

data class UpdateAddressRequest (
        @SerializedName("customer")
        val customer: User
        )
