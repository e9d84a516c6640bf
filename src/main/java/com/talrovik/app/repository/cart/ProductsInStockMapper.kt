/*
 * Unwraps product stock information from a service response.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.ProductInfoStock
import com.talrovik.app.service.response.BaseResponse

object ProductsInStockMapper : (BaseResponse<List<ProductInfoStock>>) -> List<ProductInfoStock> {
    /**
     * Entries come back unfiltered and in response order.
     */
    override fun invoke(it: BaseResponse<List<ProductInfoStock>>) = it.result
}
