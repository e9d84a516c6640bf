/*
 * Holds the order list read from items and the count from total_count; both are nullable.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName

data class UserOrderHistory(
    @SerializedName("items") val orderList: List<OrderItem>?,
    @SerializedName("total_count") val totalCount: Int?
)
