/*
 * Describes the Retrofit endpoints for user, address-book, app-update and push-token calls as
 * RxJava Observables. Every method wraps its BaseResponse in a Retrofit Response, so an HTTP error
 * status arrives as an emitted Response rather than as an error, and the status and body checks
 * are left to the caller. Most methods identify the user with a token query parameter.
 */
package com.talrovik.app.repository.user

import com.talrovik.app.domain.AppUpdateResponse
import com.talrovik.app.domain.FcmTokenRequest
import com.talrovik.app.domain.FcmTokenResponse
import com.talrovik.app.domain.User
import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.service.request.DeleteAddressRequest
import com.talrovik.app.service.request.UpdateAddressRequest
import com.talrovik.app.service.request.UserChangePassword
import com.talrovik.app.service.response.BaseResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserServiceApi {
    /**
     * Both the token and the store code travel as query parameters, not headers.
     */
    @GET("user/me")
    fun getMe(@Query("token") token: String, @Query("storeCode") storeCode: String): Observable<Response<BaseResponse<User>>>

    @GET("user/order-history")
    fun getUserOrderHistory(@Query("token") token: String, @Query("storeCode") storeCode: String): Observable<Response<BaseResponse<UserOrderHistory>>>

    @GET("ext/talrovik-setup/mobile-update-version")
    fun checkAppUpdate(): Observable<Response<BaseResponse<AppUpdateResponse>>>

    /**
     * These two overloads share one endpoint and differ only in the body type; UserRepository
     * calls the UpdateAddressRequest one.
     */
    @POST("user/me")
    fun updateMe(
        @Query("token") token: String,
        @Query("storeCode") storeCode: String,
        @Body request: String
    ): Observable<Response<BaseResponse<User>>>

    @POST("user/me")
    fun updateMe(
        @Query("token") token: String,
        @Query("storeCode") storeCode: String,
        @Body request: UpdateAddressRequest
    ): Observable<Response<BaseResponse<User>>>

    @POST("ext/talrovik-google/token")
    fun sendFcmToken(@Query("token") token: String, @Query("storeCode") storeCode: String,  @Body request: FcmTokenRequest): Observable<Response<BaseResponse<FcmTokenResponse>>>

    @POST("user/change-password")
    fun changePassword(
        @Query("token") token: String,
        @Query("storeCode") storeCode: String,
        @Body request: UserChangePassword
    ): Observable<Response<BaseResponse<Boolean>>>

    /**
     * This endpoint identifies the customer by numeric id in the path and takes no token
     * parameter.
     */
    @PUT("ext/address-book/customers/{user_id}")
    fun updateAddressBook(
        @Path("user_id") userId: Long,
        @Query("storeCode") storeCode: String,
        @Body request: UpdateAddressRequest
    ): Observable<Response<BaseResponse<User>>>

    @HTTP(method = "DELETE", path = "ext/address-book/addresses/{addressId}", hasBody = true)
    fun deleteAddressBook(
        @Path("addressId") addressId: Int,
        @Query("storeCode") storeCode: String,
        @Body request: DeleteAddressRequest
    ): Observable<Response<BaseResponse<Boolean>>>

    /**
     * The Firebase token is placed in the URL path as a segment, while the access token stays a
     * query parameter.
     */
    @DELETE("ext/talrovik-google/token/{firebaseToken}")
    fun deleteFcmToken(@Path("firebaseToken")firebaseToken:String, @Query("token") token: String, @Query("storeCode") storeCode: String, ): Observable<Response<BaseResponse<Boolean>>>

}
