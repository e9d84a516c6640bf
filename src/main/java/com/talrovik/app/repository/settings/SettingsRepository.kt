/*
 * Implements the settings operations over SettingsServiceApi, reached through the base client's
 * getService(). The Rx methods subscribe on the io scheduler, deliver on the Android main thread
 * and turn the Observable into a Single. The suspend methods call the service directly, and
 * getFilters also switches to Dispatchers.IO and catches its own errors. getCurrencies and
 * getFilters replace a null result with empty lists.
 */
package com.talrovik.app.repository.settings

import com.talrovik.app.domain.CurrencySettings
import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.TermsAndPolicyResponse
import com.talrovik.app.utils.PreferencesManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

class SettingsRepository : DkAuthRestServiceClient<SettingsServiceApi>(), ISettingsOperations {

    override fun getApiUrl(): String = ServiceConstants.apiUrl

    /**
     * Runs build() at construction, before any method here can call getService().
     */
    init {
        build()
    }

    /**
     * A null result becomes CurrencySettings with two empty lists; singleOrError fails if the
     * stream ends empty or emits more than one item.
     */
    override fun getCurrencies(): Single<CurrencySettings> =
            getService().getCurrencySettings().map {
                it.result ?: CurrencySettings(arrayListOf(), arrayListOf())
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    // Any failure is logged and an empty list is returned instead.
    override suspend fun getFilters(): MutableList<Filter> =
        withContext(Dispatchers.IO) {
            try {
                val indexName = ServiceConstants.CURRENT_INDEX_NAME
                getService().getFilters(indexName).data ?: mutableListOf()
            } catch (e: Exception) {
                // An HttpException carries the server reply, which is logged whole; other errors
                // log only their message, and one with a null message logs nothing.
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<*>)
                } else {
                    e.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                }
                mutableListOf()
            }
        }

    override fun getNewUserPoints(customerToken: String): Single<Int> =
            getService().getNewUserRewardPoints(customerToken).map {
                // Negative balances are clamped, so -15 becomes 0 while 120 passes through.
                if (it.result.point_balance > 0) it.result.point_balance else 0
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()

    /**
     * Needs a stored access token, since the !! throws NullPointerException when accessToken is
     * null; page numbers go as strings, and a non-2xx reply comes back as the Response rather than
     * being thrown.
     */
    override suspend fun getOrderHistory(pageSize: Int, currentPage: Int): Response<UserOrderHistory> {
        return getService().getOrderHistory(pageSize.toString(), currentPage.toString(),
                PreferencesManager.instance.token.accessToken!!, ServiceConstants.getCurrentStoreCode())
    }

    override suspend fun getTermsAndPrivacy(identifier: String?): TermsAndPolicyResponse {
        // identifier is spliced into a terms filter on the identifier field, and a null identifier
        // is inserted as the text null; with from 0 and size 1 only the first matching block is
        // returned.
        var query = "{\"query\":{\"bool\":{\"filter\":{\"terms\":{\"identifier\":[\"" + identifier + "\"]}}}}}"

        return getService().getTermsAndPrivacy(
                ServiceConstants.CURRENT_INDEX_NAME, "0", "1", Gson().fromJson(query, JsonObject::class.java))
    }
}
