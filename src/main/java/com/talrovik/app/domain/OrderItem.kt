/*
 * Holds one order as read from JSON by Gson, whose SerializedName keys map the snake_case fields,
 * and is Parcelable through Parcelize so it can pass between Android components. Most fields are
 * nullable with defaults, while grandTotal, subtotal, shippingAmount and extensionAttributes are
 * non-null, and address and grandTotalPayTabs have no default. getCartItems turns the order's
 * lines into cart items.
 */
package com.talrovik.app.domain

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Silences the lint warning about a missing CREATOR, which Parcelize generates.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class OrderItem
(
    @SerializedName("base_currency_code")
    val baseCurrencyCode: String? = null,

    @SerializedName("created_at")
    val createdAt: String? = null,

    @SerializedName("updated_at")
    val updatedAt: String? = null,

    @SerializedName("customer_firstname")
    val customerFirstname: String? = null,

    @SerializedName("customer_lastname")
    val customerLastname: String? = null,

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("base_grand_total")
    val baseGrandTotal: String? = null,

    @SerializedName("grand_total")
    val grandTotal: Double,


    @SerializedName("subtotal")
    val subtotal: Double,


    @SerializedName("increment_id")
    val incrementId: String? = null,

    @SerializedName("total_item_count")
    val totalItemCount: Int? = 0,

    @SerializedName("total_qty_ordered")
    val totalQtyOrdered: Int? = 0,

    @SerializedName("shipping_amount")
    val shippingAmount: Double,

    @SerializedName("discount_amount")
    val discountAmount: Double? = 0.0,

    @SerializedName("payment")
    val paymentInfo: PaymentInfo? = null,

    @SerializedName("items")
    val items: ArrayList<OrderCartItem>? = null,

    @SerializedName("billing_address")
    val address: OrderAddress?,


    @SerializedName("extension_attributes")
    val extensionAttributes: OrderExtensionAttributes,



    @SerializedName("grand_total_paytabs")
    val grandTotalPayTabs: Double?


): Parcelable{

    // Builds a new list on each call, keeping the order of items; null items yields an empty list,
    // and three order lines yield three cart items.
    fun getCartItems(): ArrayList<CartItem>
    {
        val cart = ArrayList<CartItem>()
        items?.forEach {
            cart.add(it.toCardItem())
        }
        return cart
    }

}
