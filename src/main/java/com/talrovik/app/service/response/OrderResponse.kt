/*
 * Holds three order identifiers and a transferedAt value, all as plain strings.
 */
package com.talrovik.app.service.response

data class OrderResponse(
    val magentoOrderId: String,
    val orderNumber: String,
    val backendOrderId: String,
    val transferedAt: String
)
