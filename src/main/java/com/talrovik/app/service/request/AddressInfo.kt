/*
 * Bundles the shipping and billing addresses with the chosen shipping and payment codes into one
 * request body. Gson's @SerializedName maps each property to its JSON key, some in snake_case and
 * some in camelCase. Extra payment data sits in a nested object whose fields all default to null.
 */
package com.talrovik.app.service.request

import com.google.gson.annotations.SerializedName

/**
 * paymentMethodAdditional has no default, so callers must pass null explicitly when a payment
 * method needs no extra data.
 */
data class AddressInfo(
    val shippingAddress: AddressRequest,
    val billingAddress: AddressRequest,
    @SerializedName("shipping_method_code") val shippingMethodCode: String,
    @SerializedName("shipping_carrier_code") val shippingCarrierCode: String,
    @SerializedName("payment_method_code") val paymentMethodCode: String,
    @SerializedName("payment_method_additional")
    val paymentMethodAdditional: PaymentMethodAdditional?
) {
    /**
     * The empty companion gives other code a receiver for extension functions called on
     * AddressInfo itself.
     */
    companion object

    /**
     * The first three fields are read-only; the rest are var so they can be filled in after
     * construction. A default Gson instance leaves null fields out of the JSON.
     */
    data class PaymentMethodAdditional(
        @SerializedName("payment_method_nonce") val paymentMethodNonce: String? = null,
        @SerializedName("otp") val otp: String? = null,
        @SerializedName("session_id") val sessionId: String? = null,
        @SerializedName("device_information") var deviceInformation: String? = null,
        @SerializedName("acquirerMessage") var acquirerMessage: String? = null,
        @SerializedName("acquirerRRN") var acquirerRRN: String? = null,
        @SerializedName("cartId") var cartId: String? = null,
        @SerializedName("customerEmail") var customerEmail: String? = null,
        @SerializedName("respCode") var respCode: String? = null,
        @SerializedName("respMessage") var respMessage: String? = null,
        @SerializedName("respStatus") var respStatus: String? = null,
        @SerializedName("signature") var signature: String? = null,
        @SerializedName("token") var token: String? = null,
        @SerializedName("tranRef") var tranRef: String? = null
    )
}
