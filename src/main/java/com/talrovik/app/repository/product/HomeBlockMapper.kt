/*
 * Unwraps a HomeBlock from its BaseResponse envelope by returning the result field as it is.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.HomeBlock
import com.talrovik.app.service.response.BaseResponse

internal object HomeBlockMapper : (BaseResponse<HomeBlock>) -> HomeBlock {
    override fun invoke(response: BaseResponse<HomeBlock>): HomeBlock = response.result
}
