/*
 * Carries a total points count, read from the total_points JSON key.
 */
package com.talrovik.app.service.response

import com.google.gson.annotations.SerializedName

data class RewardPointsResponse(
    @SerializedName("total_points")
    val totalPoints: Int,
)
