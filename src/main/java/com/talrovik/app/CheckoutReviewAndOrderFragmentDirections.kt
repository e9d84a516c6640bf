/*
 * Packages checkout-review data into navigation requests for three destinations: a
 * purchase-completed screen, a QiCard installment validation screen and a QiCard screen. Callers
 * use the companion factory functions, and each returns a private data class that implements
 * NavDirections with a fixed action id. When arguments is read, the getter builds a new Bundle. It
 * writes strings and floats directly and, for each object argument, picks putParcelable or
 * putSerializable by checking the argument's declared class at runtime. Bundle keys equal the
 * constructor parameter names, so the receiving screen must read the same keys with matching
 * types.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import java.io.Serializable

/**
 * The private constructor means the class itself is never instantiated, so the companion functions
 * are the only way to obtain these directions.
 */
public class CheckoutReviewAndOrderFragmentDirections private constructor() {
  /**
   * Carries the eight values for the purchase-completed screen; as a data class, two instances
   * with equal fields compare equal.
   */
  private data class ActionCheckoutReviewAndOrderFragmentToPurchaseCompletedFragment(
    public val orderId: String,
    public val paymentMethod: PaymentMethod,
    public val total: Float,
    public val address: Address?,
    public val qicardAllowanceResponse: QiCardAllowanceResponse?,
    public val selectedAllowancePayment: AllowedPayments?,
    public val totalCart: CartTotals?,
    public val store: Store?,
  ) : NavDirections {
    /**
     * Fixed id of the navigation action, read by the navigation library together with arguments.
     */
    public override val actionId: Int =
        R.id.action_checkoutReviewAndOrderFragment_to_purchaseCompletedFragment

    /**
     * Recomputed on every read, so each access returns a separate Bundle built from the current
     * field values.
     */
    public override val arguments: Bundle
      /**
       * Silences the warning that casting a domain type to Parcelable or Serializable can never
       * succeed; the isAssignableFrom test before each cast lets only the matching branch's cast
       * run.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // orderId goes in as a plain string, and the receiver reads it with getString under the
        // same key.
        result.putString("orderId", this.orderId)
        // Parcelable is tested before Serializable, so a class implementing both is written with
        // putParcelable. An enum is not Parcelable, but Java enums are Serializable. If
        // PaymentMethod is an enum, the first test fails and the second branch stores it with
        // putSerializable.
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
        } else {
          // The throw happens only when arguments is read, not when the object is built. A type
          // that is neither Parcelable nor Serializable therefore fails at navigation time.
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // For example, a total of 25.5f is stored as the float 25.5 under "total" and read back
        // with getFloat.
        result.putFloat("total", this.total)
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          // Casting to the nullable Parcelable? lets a null address pass through. The "address"
          // key is then present with a null value rather than missing.
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Handled the same way as address: a null allowance response is stored as a null entry
        // under "qicardAllowanceResponse".
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          result.putParcelable("qicardAllowanceResponse",
              this.qicardAllowanceResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          result.putSerializable("qicardAllowanceResponse",
              this.qicardAllowanceResponse as Serializable?)
        } else {
          throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          result.putParcelable("selectedAllowancePayment",
              this.selectedAllowancePayment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          result.putSerializable("selectedAllowancePayment",
              this.selectedAllowancePayment as Serializable?)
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
        // Holds eight keys: orderId, paymentMethod, total, address, qicardAllowanceResponse,
        // selectedAllowancePayment, totalCart and store.
        return result
      }
  }

  /**
   * Carries the values for the installment validation screen, including the shipping method and
   * the cart items, which the purchase-completed action lacks.
   */
  private data class ActionCheckoutReviewAndOrderFragmentToQiCardInstallmentValidationFragment(
    public val paymentMethod: PaymentMethod,
    public val total: Float,
    public val address: Address?,
    public val shippingMethod: ShippingMethod,
    public val store: Store?,
    public val qicardAllowanceResponse: QiCardAllowanceResponse?,
    public val selectedAllowancePayment: AllowedPayments?,
    public val totalCart: CartTotals?,
    public val items: Array<CartItem>,
  ) : NavDirections {
    /**
     * Distinct action id, so the navigation graph routes this request to the installment
     * validation destination.
     */
    public override val actionId: Int =
        R.id.action_checkoutReviewAndOrderFragment_to_qiCardInstallmentValidationFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // paymentMethod is non-null here, so it is cast to the non-nullable Parcelable or
        // Serializable, unlike the nullable address below.
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putFloat("total", this.total)
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable?)
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // shippingMethod is required in this action, so the "shippingMethod" key always holds a
        // non-null value.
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
        } else {
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          result.putParcelable("qicardAllowanceResponse",
              this.qicardAllowanceResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          result.putSerializable("qicardAllowanceResponse",
              this.qicardAllowanceResponse as Serializable?)
        } else {
          throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          result.putParcelable("selectedAllowancePayment",
              this.selectedAllowancePayment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          result.putSerializable("selectedAllowancePayment",
              this.selectedAllowancePayment as Serializable?)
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
        // The items array is stored with putParcelableArray, which accepts Array<CartItem> only
        // because CartItem is a Parcelable type. The receiver reads it back as a Parcelable array.
        result.putParcelableArray("items", this.items)
        return result
      }
  }

  /**
   * Carries the values for the QiCard screen. Here paymentMethod is a String, not a PaymentMethod,
   * and address is required.
   */
  private data class ActionCheckoutReviewAndOrderFragmentToQiCardFragment(
    public val link: String,
    public val paymentMethod: String,
    public val total: Float,
    public val address: Address,
    public val selectedShippingMethod: ShippingMethod,
    public val storeForShipping: Store?,
    public val totalCart: CartTotals?,
    public val items: Array<CartItem>,
  ) : NavDirections {
    /**
     * Identifies the action leading to the QiCard destination.
     */
    public override val actionId: Int =
        R.id.action_checkoutReviewAndOrderFragment_to_qiCardFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // link and paymentMethod are both plain strings. In this Bundle the "paymentMethod" key
        // holds a String, whereas the other two actions store an object under the same key.
        result.putString("link", this.link)
        result.putString("paymentMethod", this.paymentMethod)
        result.putFloat("total", this.total)
        // address is non-null in this action, so the cast uses the non-nullable Parcelable or
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
          result.putParcelable("address", this.address as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
          result.putSerializable("address", this.address as Serializable)
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Stored under "selectedShippingMethod", not "shippingMethod" as in the installment
        // action, so the QiCard screen must read this key name.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
          result.putParcelable("selectedShippingMethod", this.selectedShippingMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
          result.putSerializable("selectedShippingMethod", this.selectedShippingMethod as
              Serializable)
        } else {
          throw UnsupportedOperationException(ShippingMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          // The store is stored under "storeForShipping", and a null store gives a null entry
          // under that key.
          result.putParcelable("storeForShipping", this.storeForShipping as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("storeForShipping", this.storeForShipping as Serializable?)
        } else {
          throw UnsupportedOperationException(Store::class.java.name +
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
        // Same Parcelable-array handling as the installment action, so both destinations read
        // "items" the same way.
        result.putParcelableArray("items", this.items)
        return result
      }
  }

  /**
   * Each function only passes its parameters to the matching private class, keeping their order,
   * and exposes the result as NavDirections.
   */
  public companion object {
    /**
     * Builds the request for the purchase-completed screen; only orderId, paymentMethod and total
     * must be non-null.
     */
    public fun actionCheckoutReviewAndOrderFragmentToPurchaseCompletedFragment(
      orderId: String,
      paymentMethod: PaymentMethod,
      total: Float,
      address: Address?,
      qicardAllowanceResponse: QiCardAllowanceResponse?,
      selectedAllowancePayment: AllowedPayments?,
      totalCart: CartTotals?,
      store: Store?,
    ): NavDirections =
        ActionCheckoutReviewAndOrderFragmentToPurchaseCompletedFragment(orderId, paymentMethod, total,
        address, qicardAllowanceResponse, selectedAllowancePayment, totalCart, store)

    /**
     * Builds the request for the installment validation screen; paymentMethod, total,
     * shippingMethod and items are required, while the rest may be null.
     */
    public fun actionCheckoutReviewAndOrderFragmentToQiCardInstallmentValidationFragment(
      paymentMethod: PaymentMethod,
      total: Float,
      address: Address?,
      shippingMethod: ShippingMethod,
      store: Store?,
      qicardAllowanceResponse: QiCardAllowanceResponse?,
      selectedAllowancePayment: AllowedPayments?,
      totalCart: CartTotals?,
      items: Array<CartItem>,
    ): NavDirections =
        ActionCheckoutReviewAndOrderFragmentToQiCardInstallmentValidationFragment(paymentMethod,
        total, address, shippingMethod, store, qicardAllowanceResponse, selectedAllowancePayment,
        totalCart, items)

    /**
     * Builds the request for the QiCard screen; it takes a payment method string rather than a
     * PaymentMethod, and it requires a non-null address and shipping method.
     */
    public fun actionCheckoutReviewAndOrderFragmentToQiCardFragment(
      link: String,
      paymentMethod: String,
      total: Float,
      address: Address,
      selectedShippingMethod: ShippingMethod,
      storeForShipping: Store?,
      totalCart: CartTotals?,
      items: Array<CartItem>,
    ): NavDirections = ActionCheckoutReviewAndOrderFragmentToQiCardFragment(link, paymentMethod,
        total, address, selectedShippingMethod, storeForShipping, totalCart, items)
  }
}
