/*
 * Builds the navigation action that leads from the QiCard installment validation screen to the
 * purchase-completed screen. The companion function is the only way to get one. It wraps its eight
 * values in a private data class: actionId names that action, and the arguments getter packs each
 * value into a Bundle under its parameter name.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse

/**
 * The constructor is private, so this class only serves as a namespace for the companion factory.
 */
class QiCardInstallmentValidationFragmentDirections private constructor() {
  private data class ActionQiCardInstallmentValidationFragmentToPurchaseCompletedFragment(
    val orderId: String,
    val paymentMethod: PaymentMethod,
    val total: Float,
    val address: Address?,
    val qicardAllowanceResponse: QiCardAllowanceResponse?,
    val selectedAllowancePayment: AllowedPayments?,
    val totalCart: CartTotals?,
    val store: Store?
  ) : NavDirections {
    override val actionId: Int = R.id.action_qiCardInstallmentValidationFragment_to_purchaseCompletedFragment

    // Same keys as the other actions leading to purchaseCompletedFragment; null values are written too.
    override val arguments: Bundle
      get() {
        // Each read builds a new Bundle, so changing a returned Bundle does not change the action.
        val result = Bundle()
        result.putString("orderId", this.orderId)
        // paymentMethod is the only non-null Parcelable here. The cast needs PaymentMethod to
        // implement Parcelable at runtime; otherwise it throws ClassCastException.
        result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        result.putFloat("total", this.total)
        // Casting null to Parcelable? succeeds, so an absent optional value needs no special case.
        result.putParcelable("address", this.address as Parcelable?)
        result.putParcelable("qicardAllowanceResponse", this.qicardAllowanceResponse as Parcelable?)
        result.putParcelable("selectedAllowancePayment", this.selectedAllowancePayment as Parcelable?)
        result.putParcelable("totalCart", this.totalCart as Parcelable?)
        result.putParcelable("store", this.store as Parcelable?)
        return result
      }
  }

  companion object {
    /**
     * Returns the data class typed as NavDirections, so callers see only actionId and arguments.
     */
    fun actionQiCardInstallmentValidationFragmentToPurchaseCompletedFragment(
      orderId: String,
      paymentMethod: PaymentMethod,
      total: Float,
      address: Address?,
      qicardAllowanceResponse: QiCardAllowanceResponse?,
      selectedAllowancePayment: AllowedPayments?,
      totalCart: CartTotals?,
      store: Store?
    ): NavDirections = ActionQiCardInstallmentValidationFragmentToPurchaseCompletedFragment(orderId,
        paymentMethod, total, address, qicardAllowanceResponse, selectedAllowancePayment, totalCart, store)
  }
}
