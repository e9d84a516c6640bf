/*
 * Holds a shipping goal amount, which may be null and defaults to zero.
 */
package com.talrovik.app.service.response

data class FreeShippingResponse(
    val goal: Double? = 0.0
)
