/*
 * Rebuilds the arguments of the Qi card screen from a Bundle. All eight keys must be present, and
 * values are read by type or cast. The link, payment method, address, shipping method and items
 * fail on null, while the store and cart totals may be null.
 */
package com.talrovik.app.ui.checkout

import android.os.Bundle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store

/**
 * Navigation arguments of qiCardFragment; the keys match QiCard's action in
 * CheckoutReviewAndOrderFragmentDirections.
 */
data class QiCardFragmentArgs(
    val link: String,
    val paymentMethod: String,
    val total: Float,
    val address: Address,
    val selectedShippingMethod: ShippingMethod,
    val storeForShipping: Store?,
    val totalCart: CartTotals?,
    val items: Array<CartItem>
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QiCardFragmentArgs {
            // Sets the class loader so that the app's Parcelable and Serializable types in the
            // bundle can be rebuilt.
            bundle.classLoader = QiCardFragmentArgs::class.java.classLoader
            // Every argument is required; only storeForShipping and totalCart may hold null.
            for (key in listOf("link", "paymentMethod", "total", "address", "selectedShippingMethod", "storeForShipping", "totalCart", "items")) {
                if (!bundle.containsKey(key)) {
                    throw IllegalArgumentException("Required argument \"$key\" is missing and does not have an android:defaultValue")
                }
            }
            return QiCardFragmentArgs(
                bundle.getString("link")!!,
                bundle.getString("paymentMethod")!!,
                bundle.getFloat("total"),
                bundle.get("address") as Address,
                bundle.get("selectedShippingMethod") as ShippingMethod,
                bundle.get("storeForShipping") as Store?,
                bundle.get("totalCart") as CartTotals?,
                bundle.getParcelableArray("items")!!.map { it as CartItem }.toTypedArray()
            )
        }
    }
}
