/*
 * Extracts the cart id string from a wrapped service response.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseResponse

/**
 * maps
 *   [BaseResponse] -> String
 */
object CartIdMapper : (BaseResponse<String>) -> String {
    /**
     * Returns result as is, with no checks.
     */
    override fun invoke(it: BaseResponse<String>) = it.result
}
