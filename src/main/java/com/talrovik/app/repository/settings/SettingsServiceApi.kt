/*
 * Defines the Retrofit endpoints behind SettingsRepository: filterable catalog attributes,
 * currency settings, reward points, order history and CMS block search. Calls used with RxJava
 * return Observable, and the rest are suspend functions.
 */
package com.talrovik.app.repository.settings

import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.CurrencySettingsResponse
import com.talrovik.app.service.response.ElasticSearchResponseFilter
import com.talrovik.app.service.response.NewRewardPointsResponse
import com.talrovik.app.service.response.TermsAndPolicyResponse
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SettingsServiceApi {

    /**
     * The whole query is fixed in the URL, so only the index name varies; it returns at most 1000
     * attributes sorted by position ascending, with only attribute_code, options and
     * frontend_label in each hit.
     */
    @GET("catalog/{index_name}/attribute/_search?request={ \"query\": { \"bool\": { \"must\": [ { \"term\": { \"is_filterable\": \"1\" } }, { \"term\": { \"entity_type_id\": \"4\" } } ], \"must_not\": [], \"should\": [] } } }&_source_include=attribute_code,options,frontend_label&from=0&size=1000&sort=position:asc")
    suspend fun getFilters(@Path("index_name") indexName: String): ElasticSearchResponseFilter

    @GET("ext/vaimo-currency")
    fun getCurrencySettings(): Observable<CurrencySettingsResponse>

    @GET("ext/vaimo-amasty/reward-points/mine/account")
    fun getNewUserRewardPoints(@Query("token") userToken: String): Observable<BaseResponse<NewRewardPointsResponse>>

    /**
     * Paging values and the token are query strings; returning Response leaves a non-2xx status
     * for the caller to inspect instead of throwing.
     */
    @GET("user/order-history")
    suspend fun getOrderHistory(@Query("pageSize") pageSize: String,
                        @Query("currentPage") currentPage: String,
                        @Query("token") token: String,
                        @Query("storeCode") storeCode: String): Response<UserOrderHistory>

    /**
     * from and size are sent as strings, and the query document goes in the body.
     */
    @POST("catalog/{index_name}/cms_block/_search")
    suspend fun getTermsAndPrivacy(
            @Path("index_name") indexName: String,
            @Query("from") from: String,
            @Query("size") size: String,
            @Body query: JsonObject
    ): TermsAndPolicyResponse
}
