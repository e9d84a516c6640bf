/*
 * Unwraps cart totals from the response to a point-spending request.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.CartTotals
import com.talrovik.app.service.response.BaseResponse

/**
 * maps
 *   [BaseResponse] -> [CartTotals]
 */
object SpendPointsMapper : (BaseResponse<CartTotals>) -> CartTotals {
    /**
     * Totals are returned as sent, and nothing is recomputed here.
     */
    override fun invoke(it: BaseResponse<CartTotals>) = it.result
}
