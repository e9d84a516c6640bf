/*
 * Takes the first QiCard payment entry from a list response.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.QiCardResponse
import com.talrovik.app.service.response.BaseListResponse

object QiCardPaymentMapper : (BaseListResponse<QiCardResponse>) -> QiCardResponse {
    /**
     * Any further entries are dropped, and at least one is needed.
     */
    override fun invoke(it: BaseListResponse<QiCardResponse>) = it.result[0]
}
