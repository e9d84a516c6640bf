package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

data class PhoneCode(
    val name: String,
    @SerializedName("phone_code")
    val phoneCode: String,

    /**
     * this used to validate user phone as per phone code.
     */
    @SerializedName("validation_regex")
    val validationRegex: String?
) {
    companion object {

        /**
         * returns Iraq phone code
         */
        const val IRAQ_PHONE_CODE = "+964"
    }

    /**
     * Check if the current phone code is Iraq phone code
     */
    fun isIraqCode(): Boolean {
        // Exact string comparison, so the plus sign must be present: "964" does not match.
        return phoneCode == IRAQ_PHONE_CODE
    }

    /**
     * this function returns the correct input phone or not
     * @param phone a phone to validate with regex expression
     * @return [Boolean] true if the phone is valid
     */
    fun validatePhone(phone: String): Boolean {
        // A null regex accepts any phone. Otherwise the whole string must match, ignoring case.
        validationRegex?.let {
            return Pattern.compile(it, Pattern.CASE_INSENSITIVE).matcher(phone).matches()
        } ?: return true
    }
}
