/*
 * Unwraps the shipping info payload from a service response envelope.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.ShippingInfoResponse

/**
 * Maps
 *   [BaseResponse] -> [ShippingInfoResponse]
 */
object CartTotalsMapper : (BaseResponse<ShippingInfoResponse>) -> ShippingInfoResponse {
    /**
     * Nothing is converted, so the caller gets the same object held in result.
     */
    override fun invoke(it: BaseResponse<ShippingInfoResponse>) = it.result
}
