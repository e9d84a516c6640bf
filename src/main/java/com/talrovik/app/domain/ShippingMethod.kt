/*
 * Models a shipping option that Gson reads from snake_case JSON and that passes between Android
 * components as a Parcelable. Companion helpers map a method code to a label and icon resource,
 * and pick a preferred method from a list.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.talrovik.app.R
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShippingMethod(
    @field:SerializedName("carrier_code")
    val carrierCode: String = SHIPPING_FLATRATE_CODE,
    @field:SerializedName("method_code")
    val methodCode: String = SHIPPING_FLATRATE_CODE,
    @field:SerializedName("method_title")
    val methodTitle: String = "",
    @field:SerializedName("carrier_title")
    val carrierTitle: String = "",
    @field:SerializedName("base_amount")
    val baseAmount: Double = 0.0,
    val available: Boolean = true,
): Parcelable {
    companion object {
        const val SHIPPING_FLATRATE_CODE = "flatrate"
        const val DEFAULT_METHOD_CODE = SHIPPING_FLATRATE_CODE
        const val SHIPPING_CLICK_COLLECT_CODE = "clickandcollect"
        const val FREE_SHIPPING_CODE = "freeshipping"
        const val STANDS_SHIPPING_CODE = "standarddelivery"

        /**
         * Codes that don't match, including standarddelivery, fall through to the
         * click-and-collect label.
         */
        fun getShippingNameResIdByCode(shippingCode: String): Int = when (shippingCode) {
            SHIPPING_FLATRATE_CODE -> R.string.SHIPPING_METHOD_FLATRATE
            SHIPPING_CLICK_COLLECT_CODE -> R.string.SHIPPING_METHOD_CLICK_AND_COLLECT
            FREE_SHIPPING_CODE -> R.string.SHIPPING_METHOD_FREE_SHIPPING
            else -> R.string.SHIPPING_METHOD_CLICK_AND_COLLECT
        }

        /**
         * Flat-rate and free shipping share the express-delivery icon; any other code gets the
         * store icon.
         */
        fun getShippingNameDrawableIdByCode(shippingCode: String): Int = when (shippingCode) {
            SHIPPING_FLATRATE_CODE -> R.drawable.ic_shipping_delivery_express
            SHIPPING_CLICK_COLLECT_CODE -> R.drawable.ic_shipping_collect_from_store
            FREE_SHIPPING_CODE -> R.drawable.ic_shipping_delivery_express
            else -> R.drawable.ic_shipping_collect_from_store
        }

        /**
         * Picks by preference: the first method whose methodCode is free shipping, else the first
         * flat-rate one, else the list's first element. For example, [standarddelivery, flatrate]
         * yields the flatrate entry. The empty check returns null before the index [0] is reached.
         */
        fun getDefaultShippingMethod(shippingMethods: List<ShippingMethod>): ShippingMethod? {
            return when {
                shippingMethods.isEmpty() -> null
                else -> shippingMethods.firstOrNull { it.methodCode == FREE_SHIPPING_CODE }
                    ?: shippingMethods.firstOrNull { it.methodCode == SHIPPING_FLATRATE_CODE }
                    ?: shippingMethods[0]
            }
        }
    }

    /**
     * Compares carrierCode, not methodCode, so a method needs a store only when its carrier is
     * click-and-collect.
     */
    fun needStore(): Boolean = carrierCode == SHIPPING_CLICK_COLLECT_CODE

    override fun toString(): String {
        return carrierTitle
    }
}
