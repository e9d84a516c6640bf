/*
 * Returns the response's ProductStock result unchanged, typed nullable so callers must handle a
 * missing stock value.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.ProductStock
import com.talrovik.app.service.response.BaseResponse

internal object ProductStockMapper : (BaseResponse<ProductStock>) -> ProductStock? {
    override fun invoke(response: BaseResponse<ProductStock>): ProductStock? = response.result
}
