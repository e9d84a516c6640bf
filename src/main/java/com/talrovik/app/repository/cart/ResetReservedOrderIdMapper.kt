/*
 * Unwraps the boolean outcome of a reserved order id reset.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse

/**
 * maps
 *   [BaseResponse]<[Boolean]> -> [Boolean]
 */
object ResetReservedOrderIdMapper : (BaseResponse<Boolean>) -> Boolean {
    /**
     * Passes the flag through unchanged.
     */
    override fun invoke(it: BaseResponse<Boolean>) = it.result
}
