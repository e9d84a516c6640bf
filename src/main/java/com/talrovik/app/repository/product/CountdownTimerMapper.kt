package com.talrovik.app.repository.product

import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.service.response.BaseResponse

/**
 * Returns the result's countdown as is, so a null countdown passes through.
 */
internal object CountdownTimerMapper : (BaseResponse<CountdownTimerResponse>) -> CountdownTimerResponse.CountdownTimer? {
    override fun invoke(response: BaseResponse<CountdownTimerResponse>): CountdownTimerResponse.CountdownTimer? =
        response.result.countDown
}
