/*
 * Carries an optional shipping method and store between screens as navigation arguments, and
 * converts them to and from a Bundle or a SavedStateHandle under the fixed keys "shippingMethod"
 * and "store". The to-methods and from-methods form matching pairs: each value one writes, the
 * other reads back by the same key. For each value the code checks at run time whether the domain
 * class is Parcelable or Serializable and takes the matching storage path. A missing key reads
 * back as null, so an empty container yields an instance with both fields null.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import java.io.Serializable

/**
 * Both fields default to null, so an instance built with no arguments round-trips through either
 * container as two null values.
 */
data class CheckoutShippingV2FragmentArgs(
    val shippingMethod: ShippingMethod? = null,
    val store: Store? = null
) : NavArgs {
    /**
     * The checks test the declared class, not the value, so every instance takes the same branch,
     * and a null field is still written under its key, which fromBundle later reads back as null.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // An enum takes the Serializable branch, since Java enums implement Serializable; a class
        // that is neither gets no entry at all, and fromBundle then reads the absent key as null
        // instead of failing.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.putParcelable("shippingMethod", this.shippingMethod as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.putSerializable("shippingMethod", this.shippingMethod as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
            result.putParcelable("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
            result.putSerializable("store", this.store as Serializable?)
        }
        return result
    }

    /**
     * Mirrors toBundle with the same keys and branch order, so this handle and the Bundle from
     * toBundle hold the same entries for the same instance.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.set("shippingMethod", this.shippingMethod as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.set("shippingMethod", this.shippingMethod as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
            result.set("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
            result.set("store", this.store as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutShippingV2FragmentArgs {
            // Setting the class loader before any read lets the Bundle unmarshal Parcelable values
            // whose classes come from the app's class loader.
            bundle.classLoader = CheckoutShippingV2FragmentArgs::class.java.classLoader
            val __shippingMethod : ShippingMethod?
            if (bundle.containsKey("shippingMethod")) {
                if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java) ||
                        Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
                    // A non-null value of another class under this key makes the cast throw
                    // ClassCastException.
                    __shippingMethod = bundle.get("shippingMethod") as ShippingMethod?
                } else {
                    // Unlike toBundle, which silently skips such a class, reading a present key
                    // for a class that is neither Parcelable nor Serializable throws.
                    throw UnsupportedOperationException(ShippingMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __shippingMethod = null
            }
            val __store : Store?
            if (bundle.containsKey("store")) {
                if (Parcelable::class.java.isAssignableFrom(Store::class.java) ||
                        Serializable::class.java.isAssignableFrom(Store::class.java)) {
                    __store = bundle.get("store") as Store?
                } else {
                    throw UnsupportedOperationException(Store::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __store = null
            }
            return CheckoutShippingV2FragmentArgs(__shippingMethod, __store)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CheckoutShippingV2FragmentArgs {
            // Follows the same rules as fromBundle: an absent key gives null, and a present key
            // with an unstorable class throws.
            val __shippingMethod : ShippingMethod?
            if (savedStateHandle.contains("shippingMethod")) {
                if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java) ||
                        Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
                    __shippingMethod = savedStateHandle.get<ShippingMethod?>("shippingMethod")
                } else {
                    throw UnsupportedOperationException(ShippingMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __shippingMethod = null
            }
            val __store : Store?
            if (savedStateHandle.contains("store")) {
                if (Parcelable::class.java.isAssignableFrom(Store::class.java) ||
                        Serializable::class.java.isAssignableFrom(Store::class.java)) {
                    __store = savedStateHandle.get<Store?>("store")
                } else {
                    throw UnsupportedOperationException(Store::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __store = null
            }
            // Example: a handle holding only "store" gives an instance with shippingMethod null
            // and that store.
            return CheckoutShippingV2FragmentArgs(__shippingMethod, __store)
        }
    }
}
