/*
 * Carries the two arguments for the change-password screen and converts them to and from a Bundle
 * or a SavedStateHandle. The two writers always store both keys, and the two readers expect both
 * keys back, so a value written by toBundle can be read by fromBundle, and likewise for the handle
 * pair. Both readers throw IllegalArgumentException when a key is absent. Token must also be
 * non-null, while phoneNumber may be stored as null.
 */
package com.talrovik.app

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CheckoutChangePasswordFragmentArgs(
        val token: String,
        val phoneNumber: String?
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key names must match the ones fromBundle looks up, or reading them back throws.
        result.putString("token", this.token)
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("token", this.token)
        result.set("phoneNumber", this.phoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutChangePasswordFragmentArgs {
            // The class loader is set before any value is read, so that values stored in the
            // Bundle are unmarshalled with this class's loader.
            bundle.setClassLoader(CheckoutChangePasswordFragmentArgs::class.java.classLoader)
            val __token : String?
            if (bundle.containsKey("token")) {
                __token = bundle.getString("token")
                if (__token == null) {
                    throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            }
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                // A null phoneNumber is accepted here, but an absent key still throws. Round trips
                // with a null phone number work only because toBundle always writes the key, even
                // when its value is null.
                __phoneNumber = bundle.getString("phoneNumber")
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            return CheckoutChangePasswordFragmentArgs(__token, __phoneNumber)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CheckoutChangePasswordFragmentArgs {
            val __token : String?
            if (savedStateHandle.contains("token")) {
                // The stored value is read as String?, and the null check below turns it into a
                // non-null token.
                __token = savedStateHandle["token"]
                if (__token == null) {
                    throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            }
            val __phoneNumber : String?
            if (savedStateHandle.contains("phoneNumber")) {
                // Follows the same rule as fromBundle: a stored null is kept, but a missing key
                // throws.
                __phoneNumber = savedStateHandle["phoneNumber"]
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            return CheckoutChangePasswordFragmentArgs(__token, __phoneNumber)
        }
    }
}
