/*
 * Unwraps the cart item list from a service response envelope.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.CartItem
import com.talrovik.app.service.response.BaseResponse

/**
 * maps
 *   [BaseResponse]<List<[CartItem]>> -> List<[CartItem]>
 */
object CartItemsMapper : (BaseResponse<List<CartItem>>) -> List<CartItem> {
    /**
     * The list is handed back as is, without filtering or copying.
     */
    override fun invoke(it: BaseResponse<List<CartItem>>) = it.result
}
