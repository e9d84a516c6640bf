/*
 * Names the address to delete, serialized by Gson under the addressId key.
 */
package com.talrovik.app.service.request

import com.google.gson.annotations.SerializedName

data class DeleteAddressRequest(
    @SerializedName("addressId") val addressId: Int
)
