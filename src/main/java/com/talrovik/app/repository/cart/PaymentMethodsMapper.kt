/*
 * Unwraps the payment method list from a service response envelope.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.service.response.BaseResponse

/**
 * maps
 *   [BaseResponse]<List<[PaymentMethod]>> -> List<[PaymentMethod]>
 */
object PaymentMethodsMapper : (BaseResponse<List<PaymentMethod>>) -> List<PaymentMethod> {
    /**
     * The list is passed through unchanged, so it keeps the order the service sent.
     */
    override fun invoke(it: BaseResponse<List<PaymentMethod>>) = it.result
}
