/*
 * Turns a webhook list response into a success flag.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.service.response.BaseListResponse

object QiCartWebHookMapper : (BaseListResponse<Unit>) -> Boolean {
    override fun invoke(it: BaseListResponse<Unit>): Boolean {
        // Any response that reaches here yields true, and its contents are not read.
        return true
    }
}
