/*
 * Builds the serialized shipping-selection request body (country, method code, carrier code) from
 * an optional address and shipping method. Missing inputs are filled with fallbacks, so generate
 * always returns a complete object.
 */
package com.talrovik.app.service.request

import com.talrovik.app.domain.Address
import com.talrovik.app.domain.ShippingMethod
import com.google.gson.annotations.SerializedName

data class AddressInfoBasic(
    val shippingAddress: AddressBasic,
    @SerializedName("shipping_method_code") val shippingMethodCode: String,
    @SerializedName("shipping_carrier_code") val shippingCarrierCode: String
) {
    data class AddressBasic(
        @SerializedName("country_id") val countryId: String
    ) {
        companion object {
            const val DEFAULT_COUNTRY_ID = "IQ"

            fun fromAddress(address: Address?): AddressBasic {
                // A null address falls back to DEFAULT_COUNTRY_ID instead of failing.
                return AddressBasic(address?.countryId ?: DEFAULT_COUNTRY_ID)
            }
        }
    }

    companion object {

        fun generate(address: Address?, method: ShippingMethod?): AddressInfoBasic {
            val basicAddress = AddressBasic.fromAddress(address)
            // With no method given, both codes come from a ShippingMethod built with its
            // no-argument constructor.
            val shippingMethod = method ?: ShippingMethod()
            return AddressInfoBasic(
                basicAddress,
                shippingMethod.methodCode,
                shippingMethod.carrierCode
            )
        }

    }
}
