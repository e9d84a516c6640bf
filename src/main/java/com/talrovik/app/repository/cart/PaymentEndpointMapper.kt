/*
 * Returns the first string of a list response as the payment endpoint.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseListResponse

object PaymentEndpointMapper : (BaseListResponse<String>) -> String {
    /**
     * Needs at least one entry.
     */
    override fun invoke(it: BaseListResponse<String>) = it.result[0]
}
