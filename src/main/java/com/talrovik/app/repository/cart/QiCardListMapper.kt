/*
 * Unwraps the QiCard list payload from a service response envelope.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.qicard.QiCardListResponse
import com.talrovik.app.service.response.BaseResponse

object QiCardListMapper : (BaseResponse<QiCardListResponse>) -> QiCardListResponse {
    /**
     * Nothing is converted, and the payload is returned as is.
     */
    override fun invoke(it: BaseResponse<QiCardListResponse>) = it.result
}
