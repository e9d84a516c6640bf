/*
 * Packages the arguments for the two navigation actions that leave the payment step: one to the
 * review-and-order screen and one to the purchase-completed screen. Callers use the companion
 * factories, which return each action as a NavDirections. The navigation component then reads its
 * actionId and its arguments Bundle. Each Bundle is built fresh on every read of arguments. Each
 * object value goes in under a fixed string key, stored as Parcelable or Serializable depending on
 * what its class implements at runtime.
 */
package com.talrovik.app.ui.checkout.v2

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.R
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only entry point. Callers never
 * name the concrete action classes, only NavDirections.
 */
class CheckoutPaymentV2FragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same shipping, payment, allowance, address, store and
   * allowance-response values are equal. Address, store and the allowance response default to
   * null, so callers may omit them.
   */
  private data class ActionCheckoutPaymentV2FragmentToCheckoutReviewAndOrderFragment(
    public val shippingMethod: ShippingMethod,
    public val paymentMethod: PaymentMethod,
    public val allowedPayments: AllowedPayments?,
    public val address: Address? = null,
    public val store: Store? = null,
    public val qicardAllowanceResponse: QiCardAllowanceResponse? = null
  ) : NavDirections {
    /**
     * The navigation graph maps this resource id to its destination. The Bundle keys below must
     * match the argument names declared for that destination, or the receiving screen will not
     * find them.
     */
    public override val actionId: Int =
        R.id.action_checkoutPaymentV2Fragment_to_checkoutReviewAndOrderFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        // A new Bundle on each access, so a change to a property of this immutable data class
        // cannot leak between reads.
        val result = Bundle()
        // The type check runs on the declared class, not the value, so a null address still takes
        // this branch and is stored as a null Parcelable. If Address were neither Parcelable nor
        // Serializable, the key would simply be left out, because this nullable argument has no
        // throwing else branch.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        }
        // Shipping method is required, so an unsupported type fails loudly instead of dropping the
        // key. Enums satisfy the Serializable branch, because every Java enum implements
        // Serializable; that is why the message mentions Enum.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
          result.putParcelable("shippingMethod", this.shippingMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
          result.putSerializable("shippingMethod", this.shippingMethod as Serializable)
        } else {
          throw UnsupportedOperationException(ShippingMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          result.putParcelable("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Like address and store here, an unsupported allowance-response type is skipped silently
        // rather than rejected.
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          result.putParcelable("qicardAllowanceResponse", this.qicardAllowanceResponse as
              Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          result.putSerializable("qicardAllowanceResponse", this.qicardAllowanceResponse as
              Serializable?)
        }
        // Unlike the other nullable arguments of this action, allowedPayments has a throwing else
        // branch. An unsupported type fails even when the value passed is null.
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          result.putParcelable("allowedPayments", this.allowedPayments as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          result.putSerializable("allowedPayments", this.allowedPayments as Serializable?)
        } else {
          throw UnsupportedOperationException(AllowedPayments::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries everything the completion screen shows. Every parameter must be passed explicitly,
   * because none has a default, even the nullable ones.
   */
  private data class
      ActionCheckoutPaymentV2FragmentToPurchaseCompletedFragment(
    public val orderId: String,
    public val paymentMethod: PaymentMethod,
    public val total: Float,
    public val address: Address?,
    public val qicardAllowanceResponse: QiCardAllowanceResponse?,
    public val selectedAllowancePayment: AllowedPayments?,
    public val totalCart: CartTotals?,
    public val store: Store?
  ) : NavDirections {
    // Resource id of the graph action that leads to the purchase-completed destination.
    public override val actionId: Int =
        R.id.action_checkoutPaymentV2Fragment_to_purchaseCompletedFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // Strings go in directly, with no type check. The key must match the destination's
        // "orderId" argument.
        result.putString("orderId", this.orderId)
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The total is stored as a primitive float; for example, 49.5f is read back as 49.5f under
        // "total". Any rounding happens before this point, not here.
        result.putFloat("total", this.total)
        // In this action every object argument, nullable or not, has a throwing else branch. A
        // class that implements neither interface makes each read of arguments throw
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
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
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          // The value comes from the selectedAllowancePayment parameter but is typed
          // AllowedPayments. The key differs from the "allowedPayments" key used by the review
          // action.
          result.putParcelable("selectedAllowancePayment", this.selectedAllowancePayment as
              Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          result.putSerializable("selectedAllowancePayment", this.selectedAllowancePayment as
              Serializable?)
        } else {
          throw UnsupportedOperationException(AllowedPayments::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CartTotals::class.java)) {
          result.putParcelable("totalCart", this.totalCart as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CartTotals::class.java)) {
          result.putSerializable("totalCart", this.totalCart as Serializable?)
        } else {
          throw UnsupportedOperationException(CartTotals::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          result.putParcelable("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable?)
        } else {
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Factory functions for the two actions. Each forwards its parameters in order to the matching
   * private data class.
   */
  public companion object {
    /**
     * Shipping and payment method must be non-null. allowedPayments must be given but may be null.
     * The rest default to null, so a call with only the first three values sends nulls for
     * address, store and the allowance response.
     */
    public fun actionCheckoutPaymentV2FragmentToCheckoutReviewAndOrderFragment(
      shippingMethod: ShippingMethod,
      paymentMethod: PaymentMethod,
      allowedPayments: AllowedPayments?,
      address: Address? = null,
      store: Store? = null,
      qicardAllowanceResponse: QiCardAllowanceResponse? = null
    ): NavDirections =
        ActionCheckoutPaymentV2FragmentToCheckoutReviewAndOrderFragment(shippingMethod,
        paymentMethod, allowedPayments, address, store, qicardAllowanceResponse)

    /**
     * The parameter order mirrors the data class constructor exactly. Swapping two values of the
     * same type, such as address and store, would not compile, but swapping two nullable values of
     * one type would.
     */
    public fun actionCheckoutPaymentV2FragmentToPurchaseCompletedFragment(
      orderId: String,
      paymentMethod: PaymentMethod,
      total: Float,
      address: Address?,
      qicardAllowanceResponse: QiCardAllowanceResponse?,
      selectedAllowancePayment: AllowedPayments?,
      totalCart: CartTotals?,
      store: Store?
    ): NavDirections =
        ActionCheckoutPaymentV2FragmentToPurchaseCompletedFragment(orderId,
        paymentMethod, total, address, qicardAllowanceResponse, selectedAllowancePayment, totalCart,
        store)
  }
}
