/*
 * Contract for paged order-history loading, with no token or store code in the signature.
 */
package com.talrovik.app.v2.repository.account

import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.service.response.BaseResponse
import retrofit2.Response

interface IAccountRepository {
    suspend fun getOrderHistory(
        pageSize: Int,
        currentPage: Int
    ): Response<BaseResponse<UserOrderHistory>>
}
