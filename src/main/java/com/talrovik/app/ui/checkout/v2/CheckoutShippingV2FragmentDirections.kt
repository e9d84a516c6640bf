/*
 * Builds the navigation action from the shipping step to the payment step and packs its five
 * values into a Bundle under fixed keys. Callers get a NavDirections only through the companion
 * factory, since the outer constructor and the action class are both private. The navigation
 * controller uses actionId to pick the destination and arguments to pass the values along.
 * Shipping method, payment method and the allowance response must have storable classes or
 * building the Bundle throws, while store and address are skipped when theirs are not.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.R
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import java.io.Serializable

class CheckoutShippingV2FragmentDirections private constructor() {
  /**
   * As a data class, two actions built from equal values compare equal; store and address default
   * to null when omitted.
   */
  private data class ActionCheckoutShippingV2FragmentToCheckoutPaymentV2Fragment(
    public val shippingMethod: ShippingMethod,
    public val paymentMethod: PaymentMethod,
    public val qicardAllowanceResponse: QiCardAllowanceResponse?,
    public val store: Store? = null,
    public val address: Address? = null
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_checkoutShippingV2Fragment_to_checkoutPaymentV2Fragment

    /**
     * Each read of arguments builds a new Bundle from the current fields. Classes are tested
     * rather than values, so a null store or address still gets a null entry under its key.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
          result.putParcelable("shippingMethod", this.shippingMethod as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
          result.putSerializable("shippingMethod", this.shippingMethod as Serializable?)
        } else {
          // shippingMethod is required, so an unstorable class throws here instead of being
          // skipped as store and address are.
          throw UnsupportedOperationException(ShippingMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          result.putParcelable("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putParcelable("paymentMethod", this.paymentMethod as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putSerializable("paymentMethod", this.paymentMethod as Serializable?)
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // qicardAllowanceResponse may be null yet is handled like a required argument: its class
        // must be storable or the getter throws, and a null value is stored as a null entry.
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          result.putParcelable("qicardAllowanceResponse", this.qicardAllowanceResponse as
              Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          result.putSerializable("qicardAllowanceResponse", this.qicardAllowanceResponse as
              Serializable?)
        } else {
          throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * qicardAllowanceResponse has no default, so callers must pass it explicitly even when it is
     * null, while store and address may be left out. Example: passing a shipping method, a payment
     * method and null gives a Bundle with those two, a null qicardAllowanceResponse entry, and
     * null store and address entries if their classes are storable.
     */
    public fun actionCheckoutShippingV2FragmentToCheckoutPaymentV2Fragment(
      shippingMethod: ShippingMethod,
      paymentMethod: PaymentMethod,
      qicardAllowanceResponse: QiCardAllowanceResponse?,
      store: Store? = null,
      address: Address? = null,
    ): NavDirections =
        ActionCheckoutShippingV2FragmentToCheckoutPaymentV2Fragment(shippingMethod, paymentMethod,
        qicardAllowanceResponse, store, address)
  }
}
