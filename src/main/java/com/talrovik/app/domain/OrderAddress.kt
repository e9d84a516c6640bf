package com.talrovik.app.domain

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The billing address of an order.
 */
@Parcelize
data class OrderAddress(
    val firstname: String? = null,
    val lastname: String? = null,
    val street: List<String>? = null,
    val city: String? = null,
    val telephone: String? = null
) : Parcelable
