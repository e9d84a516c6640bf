/*
 * Unwraps a BaseResponse to the product list in its result, returned as is without filtering.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.Product
import com.talrovik.app.service.response.BaseResponse

internal object SpecialOffersMapper : (BaseResponse<List<Product>>) -> List<Product> {
    override fun invoke(response: BaseResponse<List<Product>>): List<Product> = response.result
}
