/*
 * Fetches a page of order history, adding the stored access token and the current store code to
 * the service call.
 */
package com.talrovik.app.v2.repository.account

import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.utils.PreferencesManager
import retrofit2.Response

class AccountRepositoryImpl constructor(
    private val service: AccountService
): IAccountRepository {
    override suspend fun getOrderHistory(
        pageSize: Int,
        currentPage: Int
    ): Response<BaseResponse<UserOrderHistory>> {
        // If no access token is stored, !! throws NullPointerException before any request is sent.
        val token = PreferencesManager.getInstance().token.accessToken!!
        return service.getOrderHistory(pageSize, currentPage, token, ServiceConstants.getCurrentStoreCode())
    }
}
