/*
 * Customer record read by Gson. The names and email can be reassigned, and the address and
 * attribute lists can be changed in place.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import com.talrovik.app.service.request.RegistrationRequest.CustomAttribute

/**
 * The customer; custom_attributes holds the phone under "mobilenumber".
 */
data class User(
    val id: Long,
    @SerializedName("group_id") val groupId: Long?,
    var firstname: String,
    var lastname: String,
    var email: String,
    val addresses: MutableList<Address>,
    @SerializedName("custom_attributes") val attributes: MutableList<CustomAttribute>
) {
    /**
     * Removes in place every attribute whose value is null or empty. For example, attributes with
     * one blank value and one filled value keep only the filled one.
     */
    fun clearEmptyCustomAttributes() {
        attributes.removeAll { it.value.isNullOrEmpty() }
    }
}
