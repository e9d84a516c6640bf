/*
 * Retrofit GET endpoint for order history, sending paging, token and store code as query
 * parameters.
 */
package com.talrovik.app.v2.repository.account

import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.service.response.BaseResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AccountService {
    /**
     * The raw Response lets callers read the HTTP status and error body.
     */
    @GET("user/order-history")
    suspend fun getOrderHistory(
        @Query("pageSize") pageSize: Int,
        @Query("currentPage") currentPage: Int,
        @Query("token") token: String,
        @Query("storeCode") storeCode: String
    ): Response<BaseResponse<UserOrderHistory>>
}
