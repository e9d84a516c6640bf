/*
 * Unwraps a customer allowance reply from its BaseResponse envelope, returning the result, which
 * may be null.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.service.response.BaseResponse

object CustomerAllowanceMapper : (BaseResponse<QiCardAllowanceResponse>) -> QiCardAllowanceResponse? {
    /**
     * As a function object, it can be passed wherever a function of this type is expected.
     */
    override fun invoke(it: BaseResponse<QiCardAllowanceResponse>): QiCardAllowanceResponse? = it.result
}
