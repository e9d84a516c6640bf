/*
 * Unwraps the order payload from a service response envelope.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.OrderResponse

/**
 * maps
 *   [BaseResponse] -> [OrderResponse]
 */
object OrderMapper : (BaseResponse<OrderResponse>) -> OrderResponse {
    /**
     * Returns the result object itself, with no field checks or conversion.
     */
    override fun invoke(it: BaseResponse<OrderResponse>) = it.result
}
