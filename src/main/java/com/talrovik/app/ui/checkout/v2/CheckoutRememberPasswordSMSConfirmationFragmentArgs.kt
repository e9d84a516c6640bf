/*
 * Holds the single phone number argument of the SMS confirmation screen, and converts it to and
 * from a Bundle or a SavedStateHandle under the key phoneNumber. The number is non-null here,
 * unlike the nullable fields of the password fragment's args. So both readers reject a missing key
 * and a null value alike, and the constructor never receives null.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CheckoutRememberPasswordSMSConfirmationFragmentArgs(
    val phoneNumber: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("phoneNumber", this.phoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutRememberPasswordSMSConfirmationFragmentArgs {
            bundle.classLoader =
                    CheckoutRememberPasswordSMSConfirmationFragmentArgs::class.java.classLoader
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
                // getString returns null for a key stored with a null value, so presence alone
                // does not prove the value is usable.
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            return CheckoutRememberPasswordSMSConfirmationFragmentArgs(__phoneNumber)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CheckoutRememberPasswordSMSConfirmationFragmentArgs {
            // Follows the same two checks as fromBundle, reading the value through the handle's
            // typed get.
            val __phoneNumber : String?
            if (savedStateHandle.contains("phoneNumber")) {
                __phoneNumber = savedStateHandle["phoneNumber"]
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            return CheckoutRememberPasswordSMSConfirmationFragmentArgs(__phoneNumber)
        }
    }
}
