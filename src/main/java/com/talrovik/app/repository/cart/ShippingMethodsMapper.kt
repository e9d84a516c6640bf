/*
 * Unwraps the shipping method list from a service response envelope.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.service.response.BaseResponse

/**
 * maps
 *   [BaseResponse]<List<[ShippingMethod]>> -> List<[ShippingMethod]>
 */
object ShippingMethodsMapper : (BaseResponse<List<ShippingMethod>>) -> List<ShippingMethod> {
    /**
     * The list is returned unchanged, so an empty list from the service stays empty.
     */
    override fun invoke(it: BaseResponse<List<ShippingMethod>>) = it.result
}
