/*
 * Declares the settings operations the app calls: currencies and new-user reward points as RxJava
 * Singles, and order history, terms or privacy content and filters as suspend functions.
 */
package com.talrovik.app.repository.settings

import com.talrovik.app.domain.CurrencySettings
import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.service.response.TermsAndPolicyResponse
import io.reactivex.Single
import retrofit2.Response

interface ISettingsOperations {
    fun getCurrencies(): Single<CurrencySettings>
    fun getNewUserPoints(customerToken: String): Single<Int>
    suspend fun getOrderHistory(pageSize: Int, currentPage: Int): Response<UserOrderHistory>
    suspend fun getTermsAndPrivacy(identifier: String?): TermsAndPolicyResponse
    suspend fun getFilters(): MutableList<Filter>
}
