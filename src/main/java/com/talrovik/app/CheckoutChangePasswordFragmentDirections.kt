/*
 * Builds the navigation action from the change-password screen to the shipping screen. The
 * companion factory is the only way to create the private action class. Each time the action's
 * arguments are read, it packs the optional shipping method and store into a new Bundle. For each
 * value, the put call is chosen by a runtime check of whether its domain type implements
 * Parcelable or Serializable.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import java.io.Serializable

class CheckoutChangePasswordFragmentDirections private constructor() {
    private data class ActionCheckoutChangePasswordFragmentToCheckoutShippingV2Fragment(
        val shippingMethod: ShippingMethod? = null,
        val store: Store? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_checkoutChangePasswordFragment_to_checkoutShippingV2Fragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a type implementing both is stored as a
                // Parcelable. If a type implements neither, its key is left out of the Bundle. A
                // null value is still written under its key.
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
    }

    companion object {
        /**
         * Both parameters default to null, so calling this with no arguments produces an action
         * whose Bundle stores null under each key that could be written.
         */
        fun actionCheckoutChangePasswordFragmentToCheckoutShippingV2Fragment(
            shippingMethod: ShippingMethod? = null,
            store: Store? = null
        ): NavDirections = ActionCheckoutChangePasswordFragmentToCheckoutShippingV2Fragment(
                shippingMethod = shippingMethod,
                store = store
                )
    }
}
