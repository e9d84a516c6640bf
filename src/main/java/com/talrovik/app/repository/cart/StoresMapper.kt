/*
 * Flattens a store response into its plain list of stores.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.Store
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.StoreItemsResponse

/**
 * maps
 *   [BaseResponse]<[StoreItemsResponse]> -> List<[Store]>
 */
object StoresMapper : (BaseResponse<StoreItemsResponse>) -> List<Store> {
    /**
     * Two levels are unwrapped, first result and then its items list, which is returned unchanged.
     */
    override fun invoke(it: BaseResponse<StoreItemsResponse>) = it.result.items
}
