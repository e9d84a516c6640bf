/*
 * Unwraps a payment method selection response to its plain string result.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse

/**
 * maps
 *   [BaseResponse]<[String]> -> [String]
 */
object PaymentMethodSelectionMapper : (BaseResponse<String>) -> String {
    override fun invoke(it: BaseResponse<String>) = it.result
}
