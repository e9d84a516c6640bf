/*
 * Holds one order line item as read from JSON by Gson, and can be passed between Android
 * components as a Parcelable. toCardItem copies it into a CartItem so an ordered product can be
 * handled like a cart entry. Several price fields arrive as strings, while price, the one carried
 * over, is a nullable Double.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties, so every property type,
 * including extensionAttributes, must be one it can write to a Parcel.
 */
@Parcelize
data class OrderCartItem(
    @SerializedName("base_original_price") val base_original_price: String? = null,
    @SerializedName("base_price") val base_price: String? = null,
    @SerializedName("base_price_incl_tax") val base_price_incl_tax: String? = null,
    @SerializedName("discount_amount") val discount_amount: String? = null,
    @SerializedName("is_qty_decimal") val is_qty_decimal: Int,
    @SerializedName("item_id") val item_id: Long,
    @SerializedName("name") val name: String? = null,
    @SerializedName("order_id") val order_id: Long?,
    @SerializedName("original_price") val original_price: Double?,
    @SerializedName("price") val price: Double?,
    @SerializedName("price_incl_tax") val price_incl_tax: Double?,
    @SerializedName("product_id") val product_id: Long,
    @SerializedName("product_type") val product_type: String? = null,
    @SerializedName("quote_item_id") val quote_item_id: String,
    @SerializedName("sku") val sku: String,
    @SerializedName("store_id") val storeId: Long?,
    @SerializedName("extension_attributes") val extensionAttributes: CartItExtensionAttributes
) : Parcelable {
    // A missing thumbnail becomes an empty string on the cart item.
    fun toCardItem(): CartItem {
        // Quantity is always 1, only price (not price_incl_tax) is copied, quote_item_id becomes
        // quoteId, and product and productOption stay null.
        return CartItem(
            id = item_id,
            sku = sku,
            qty = 1,
            name = name,
            price = price,
            productType = product_type,
            quoteId = quote_item_id,
            image = extensionAttributes.thumbnail ?: "",
            product = null,
            productOption = null
        )
    }
}
