/*
 * Carries two nullable phone strings as navigation arguments for a fragment, and converts them to
 * and from a Bundle or a SavedStateHandle under the keys phoneCode and phoneNumber. The to-methods
 * always write both keys, and the from-methods throw unless both keys are present. A null value is
 * accepted, so a round trip through either container gives back an equal instance.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CheckoutRememberPasswordFragmentArgs(
    val phoneCode: String?,
    val phoneNumber: String?
) : NavArgs {
    /**
     * Both keys are written even when a value is null, which stores a present key holding null;
     * fromBundle accepts that rather than treating it as missing.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phoneCode", this.phoneCode)
        result.putString("phoneNumber", this.phoneNumber)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("phoneCode", this.phoneCode)
        result.set("phoneNumber", this.phoneNumber)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutRememberPasswordFragmentArgs {
            // The class loader is set before any read so that the Bundle contents are unparceled
            // with this class's loader.
            bundle.classLoader = CheckoutRememberPasswordFragmentArgs::class.java.classLoader
            val __phoneCode : String?
            if (bundle.containsKey("phoneCode")) {
                __phoneCode = bundle.getString("phoneCode")
            } else {
                throw IllegalArgumentException("Required argument \"phoneCode\" is missing and does not have an android:defaultValue")
            }
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            return CheckoutRememberPasswordFragmentArgs(__phoneCode, __phoneNumber)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CheckoutRememberPasswordFragmentArgs {
            // Same contract as fromBundle: each key must be present, a null value passes through
            // unchanged, and no class loader step is needed.
            val __phoneCode : String?
            if (savedStateHandle.contains("phoneCode")) {
                __phoneCode = savedStateHandle["phoneCode"]
            } else {
                throw IllegalArgumentException("Required argument \"phoneCode\" is missing and does not have an android:defaultValue")
            }
            val __phoneNumber : String?
            if (savedStateHandle.contains("phoneNumber")) {
                __phoneNumber = savedStateHandle["phoneNumber"]
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            return CheckoutRememberPasswordFragmentArgs(__phoneCode, __phoneNumber)
        }
    }
}
