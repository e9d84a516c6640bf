/*
 * Builds the navigation action from the QiCard screen to the purchase-completed screen. It carries
 * the order id, payment method and total, plus an optional address, allowance response, selected
 * allowance payment, cart totals and store. Callers use the companion factory, which wraps the
 * values in a private data class implementing NavDirections. The navigation library then reads
 * actionId and arguments. The arguments getter packs each value into a Bundle under its field
 * name, choosing Parcelable or Serializable storage by the declared type.
 */
package com.talrovik.app.ui.checkout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.R
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only entry point, and this class
 * itself is never instantiated.
 */
class QiCardFragmentDirections private constructor() {
  companion object {
    /**
     * Returns the NavDirections interface rather than the private class, so callers see only
     * actionId and arguments.
     */
    fun actionQiCardFragmentToPurchaseCompletedFragment(
      orderId: String,
      paymentMethod: PaymentMethod,
      total: Float,
      address: Address?,
      qicardAllowanceResponse: QiCardAllowanceResponse?,
      selectedAllowancePayment: AllowedPayments?,
      totalCart: CartTotals?,
      store: Store?
    ): NavDirections =
      ActionQiCardFragmentToPurchaseCompletedFragment(orderId, paymentMethod, total, address,
          qicardAllowanceResponse, selectedAllowancePayment, totalCart, store)
  }

  /**
   * As a data class, two actions with equal field values compare equal.
   */
  private data class ActionQiCardFragmentToPurchaseCompletedFragment(
    val orderId: String,
    val paymentMethod: PaymentMethod,
    val total: Float,
    val address: Address?,
    val qicardAllowanceResponse: QiCardAllowanceResponse?,
    val selectedAllowancePayment: AllowedPayments?,
    val totalCart: CartTotals?,
    val store: Store?
  ) : NavDirections {
    override val actionId: Int = R.id.action_qiCardFragment_to_purchaseCompletedFragment

    /**
     * Each read builds a fresh Bundle, so changes made to a returned bundle don't reach the
     * action.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("orderId", this.orderId)
        // The test is on the declared class, not the runtime instance, and Parcelable wins when a
        // type implements both. If neither fits, the exception is raised only when arguments is
        // read, not when the action is created.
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
          // The nullable cast lets a null address through, so the key is still written, holding
          // null.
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
        } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java))
            {
          result.putSerializable("qicardAllowanceResponse", this.qicardAllowanceResponse as
              Serializable?)
        } else {
          throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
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
        // Store follows the same branching as the other nullable types. A Store type implementing
        // neither interface would make every read of arguments fail.
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
          result.putParcelable("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
          result.putSerializable("store", this.store as Serializable?)
        } else {
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The bundle holds eight keys, one per constructor field.
        return result
      }
  }
}
