/*
 * Rebuilds the arguments of the purchase-completed screen from a Bundle. fromBundle first checks
 * that every key is present, then reads each value and casts the stored objects to their types. A
 * key missing from the bundle, or a null orderId, throws IllegalArgumentException.
 */
package com.talrovik.app.ui.checkout

import android.os.Bundle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse

/**
 * Navigation arguments of purchaseCompletedFragment, as written by the three actions that lead
 * there (review, Qi card and installment validation).
 */
data class PurchaseCompletedFragmentArgs(
    val orderId: String,
    val paymentMethod: PaymentMethod,
    val total: Float,
    val address: Address?,
    val qicardAllowanceResponse: QiCardAllowanceResponse?,
    val selectedAllowancePayment: AllowedPayments?,
    val totalCart: CartTotals?,
    val store: Store?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PurchaseCompletedFragmentArgs {
            // Sets the class loader so that custom Parcelable or Serializable values in the bundle
            // can be rebuilt with this app's classes.
            bundle.classLoader = PurchaseCompletedFragmentArgs::class.java.classLoader
            // Every argument is required; orderId, paymentMethod and total must not be null.
            for (key in listOf("orderId", "paymentMethod", "total", "address", "qicardAllowanceResponse", "selectedAllowancePayment", "totalCart", "store")) {
                // Every key must be present even when its value may be null; a key that is absent
                // throws.
                if (!bundle.containsKey(key)) {
                    throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
                }
            }
            return PurchaseCompletedFragmentArgs(
                bundle.getString("orderId") ?: throw IllegalArgumentException("Argument \"orderId\" is marked as non-null but was passed a null value."),
                bundle.get("paymentMethod") as PaymentMethod,
                bundle.getFloat("total"),
                bundle.get("address") as Address?,
                bundle.get("qicardAllowanceResponse") as QiCardAllowanceResponse?,
                bundle.get("selectedAllowancePayment") as AllowedPayments?,
                bundle.get("totalCart") as CartTotals?,
                bundle.get("store") as Store?
            )
        }
    }
}
