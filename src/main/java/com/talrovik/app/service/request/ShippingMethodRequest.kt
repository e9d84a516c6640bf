/*
 * Builds the body for a shipping-method lookup that sends only a country id, which Gson writes
 * under the key country_id.
 */
package com.talrovik.app.service.request

import com.talrovik.app.domain.Address
import com.google.gson.annotations.SerializedName

data class ShippingMethodRequest(val address: AddressForShipping) {
    data class AddressForShipping(
        @SerializedName(value = "country_id")
        val countryId: String
    )

    companion object {
        fun from(address: Address?): ShippingMethodRequest {
            // When address is null, or its countryId is null, the id falls back to "IQ".
            val countryId = address?.countryId ?: "IQ"
            return ShippingMethodRequest(AddressForShipping(countryId))
        }
    }
}
