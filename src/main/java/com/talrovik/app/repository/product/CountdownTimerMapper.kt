package com.talrovik.app.repository.product

import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.service.response.BaseResponse

/**
 * Returns the result's countdown; a missing result throws, which the Single reports as an error.
 */
internal object CountdownTimerMapper : (BaseResponse<CountdownTimerResponse?>) -> CountdownTimerResponse.CountdownTimer {
    override fun invoke(response: BaseResponse<CountdownTimerResponse?>): CountdownTimerResponse.CountdownTimer =
        response.result!!.countDown
}
