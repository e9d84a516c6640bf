/*
 * Builds the navigation actions that leave the checkout login screen. One action goes to shipping
 * and carries an optional shipping method and store. The other goes to password recovery and
 * carries a phone code and number. Callers use only the companion factories, which return
 * NavDirections holding an action id and an argument Bundle. The concrete action classes stay
 * private.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.talrovik.app.R
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store

import java.io.Serializable

public class CheckoutLoginV2FragmentDirections private constructor() {
  private data class ActionCheckoutLoginV2FragmentToCheckoutShippingV2Fragment(
    public val shippingMethod: ShippingMethod? = null,
    public val store: Store? = null,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_checkoutLoginV2Fragment_to_checkoutShippingV2Fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type check decides how each value is stored. Parcelable types use putParcelable, and
        // Serializable ones use putSerializable. A type that is neither is left out of the Bundle,
        // and a null value is stored as a null entry.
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

  private data class ActionCheckoutLoginV2FragmentToRememberPasswordFragment(
    public val phoneCode: String?,
    public val phoneNumber: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_checkoutLoginV2Fragment_to_rememberPasswordFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Both keys are always written, even when the phone code or number is null.
        result.putString("phoneCode", this.phoneCode)
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  public companion object {
    public fun actionCheckoutLoginV2FragmentToCheckoutShippingV2Fragment(
      shippingMethod: ShippingMethod? = null,
      store: Store? = null,
    ): NavDirections = ActionCheckoutLoginV2FragmentToCheckoutShippingV2Fragment(shippingMethod,
        store)

    public fun actionCheckoutLoginV2FragmentToRememberPasswordFragment(phoneCode: String?,
        phoneNumber: String?): NavDirections =
        ActionCheckoutLoginV2FragmentToRememberPasswordFragment(phoneCode, phoneNumber)
  }
}
