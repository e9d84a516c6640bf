/*
 * Reports point balance, points spent and points earned for one customer and reward id.
 */
package com.talrovik.app.service.response

data class NewRewardPointsResponse(
    val point_balance: Int,
    val point_spent: Int,
    val point_earned: Int,
    val customer_id: Long,
    val reward_id: Long,
)
