/*
 * Reads a total reward points value from a service response.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.RewardPointsResponse

/**
 * maps
 *   [BaseResponse] -> Int?
 */
object UserPointsMapper : (BaseResponse<RewardPointsResponse>) -> Int? {
    /**
     * Null passes through and there is no clamping, unlike NewUserPointsMapper, which floors at
     * zero.
     */
    override fun invoke(it: BaseResponse<RewardPointsResponse>) = it.result.totalPoints
}
