/*
 * Request body that nests an AddressInfoBasic under addressInformation.
 */
package com.talrovik.app.service.request

data class PostShippingMethod(
    val addressInformation: AddressInfoBasic
)
