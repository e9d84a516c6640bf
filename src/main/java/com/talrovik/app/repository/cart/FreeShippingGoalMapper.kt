/*
 * Reads the free shipping goal amount from a service response.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.FreeShippingResponse

object FreeShippingGoalMapper : (BaseResponse<FreeShippingResponse>) -> Double {
    /**
     * A null goal falls back to 0.0.
     */
    override fun invoke(it: BaseResponse<FreeShippingResponse>): Double =
        it.result.goal ?: 0.0
}
