/*
 * Extracts a reward point balance that is never below zero.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.NewRewardPointsResponse

/**
 * maps
 *   [BaseResponse] -> Int
 */
object NewUserPointsMapper : (BaseResponse<NewRewardPointsResponse>) -> Int {
    /**
     * Balances that are not positive clamp to 0, so -5 gives 0, 0 gives 0 and 120 gives 120.
     */
    override fun invoke(it: BaseResponse<NewRewardPointsResponse>) =
        if (it.result.point_balance > 0) it.result.point_balance else 0
}
