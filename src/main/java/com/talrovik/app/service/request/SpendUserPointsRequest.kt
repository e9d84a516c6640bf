/*
 * Points are sent with a token; addressInformation defaults to an empty Any, and ruleId defaults
 * to "rate".
 */
package com.talrovik.app.service.request

data class SpendUserPointsRequest (
     val points: Int,
     val token: String,
     val addressInformation: Any = Any(),
     val ruleId: String = "rate"
    )
