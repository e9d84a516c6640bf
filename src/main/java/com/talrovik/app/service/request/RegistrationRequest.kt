/*
 * Parcelable registration body made of a customer and a password, with the customer's extra fields
 * sent as custom_attributes code/value pairs.
 */
package com.talrovik.app.service.request

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RegistrationRequest constructor(val customer: Customer, val password: String) :
    Parcelable {
    @Parcelize
    data class CustomAttribute(
        @SerializedName(
            "attribute_code"
        ) val code: String, var value: String?
    ) : Parcelable

    @Parcelize
    data class Customer(
        val email: String?,
        val firstname: String,
        val lastname: String,
        @SerializedName(
            "custom_attributes"
        ) val attributes: List<CustomAttribute>
    ) : Parcelable {
        /**
         * Treats the first attribute as the phone number and returns an empty string if its value
         * is null; an empty list throws.
         */
        fun getPhoneNumber(): String = attributes[0].value ?: ""
    }
}
