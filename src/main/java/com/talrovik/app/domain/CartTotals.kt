/*
 * Holds a cart's money totals together with its discount, coupon, reward and payment surcharge
 * details as one mutable value. Every property has a default, so an empty instance can be built.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CartTotals(
    var grandTotal: Double = 0.0,
    var subtotal: Double = 0.0,
    var shippingAmount: Double = 0.0,
    var taxAmount: Double = 0.0,
    var discountAmount: Double = 0.0,
    var discountName: String? = null,
    var couponCode: String? = null,
    var shippingNameResId: Int = -1,
    var reward: Int = 0,
    var rewardDiscount: Double = 0.0,
    var rewardPointsSpend: Int = 0,
    var paymentSurchargeName: String? = null,
    var paymentSurcharge: Double = 0.0,
    var paymentDiscountTitle: String? = null,
    var paymentDiscountValue: Double = 0.0,
    var paymentDiscountTag: String? = null

) : Parcelable
