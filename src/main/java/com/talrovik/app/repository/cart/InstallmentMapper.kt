/*
 * Unwraps the Boolean result from its BaseResponse envelope, passing null through.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse

object InstallmentMapper : (BaseResponse<Boolean>) -> Boolean? {
    override fun invoke(it: BaseResponse<Boolean>): Boolean? = it.result
}
