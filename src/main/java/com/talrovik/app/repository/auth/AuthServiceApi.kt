/*
 * Declares the Retrofit endpoints for login, registration, token refresh and the phone OTP flows
 * used by AuthRepository. Every call is a POST that returns an RxJava Observable of a Retrofit
 * Response, so non-2xx HTTP statuses arrive as emitted values rather than stream errors, and the
 * caller must handle them. All endpoints except register and refreshToken send the store code as a
 * storeCode query parameter.
 */
package com.talrovik.app.repository.auth

import com.talrovik.app.service.request.ChangePasswordDTO
import com.talrovik.app.service.request.LoginRequest
import com.talrovik.app.service.request.PhoneExistsRequest
import com.talrovik.app.service.request.RefreshTokenRequest
import com.talrovik.app.service.request.RegistrationRequest
import com.talrovik.app.service.request.RequestAssistanteRq
import com.talrovik.app.service.request.SmsRequest
import com.talrovik.app.service.request.SmsRequestNullable
import com.talrovik.app.service.request.SmsValidation
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.LoginResponse
import com.talrovik.app.service.response.RequestAssistanceRespose

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthServiceApi {

    /**
     * Login sends the credentials in the body and the store code in the query. AuthRepository
     * reads the access token from result and the refresh token from meta.
     */
    @POST("user/login")
    fun login(@Body body: LoginRequest, @Query("storeCode")storeCode: String): Observable<Response<LoginResponse>>

    @POST("user/create")
    fun register(@Body body: RegistrationRequest): Observable<Response<Any>>

    @POST("user/refresh")
    fun refreshToken(@Body body: RefreshTokenRequest): Observable<Response<LoginResponse>>

    /**
     * The OTP endpoints below set a JSON content type explicitly. The send, verify, reset and
     * reset-change calls return a raw ResponseBody, which AuthRepository does not read.
     */
    @POST("ext/vaimo-otp/phone/send")
    @Headers("Content-Type: application/json")
    fun requestSMSValidation(@Query("storeCode") storeCode: String , @Body request: SmsRequestNullable): Observable<Response<ResponseBody>>

    @POST("ext/vaimo-otp/phone/verify")
    @Headers("Content-Type: application/json")
    fun verifySMS(@Query("storeCode") storeCode: String , @Body request: SmsValidation): Observable<Response<ResponseBody>>

    @POST("ext/vaimo-otp/phone/reset")
    @Headers("Content-Type: application/json")
    fun requestSmsForResettingPassword(@Query("storeCode") storeCode: String , @Body request: SmsRequest): Observable<Response<ResponseBody>>

    /**
     * This call and the next two wrap their payload in BaseResponse, and AuthRepository unwraps
     * its result.
     */
    @POST("ext/vaimo-otp/phone/isPhoneAvailable")
    @Headers("Content-Type: application/json")
    fun isPhoneAvailable(@Query("storeCode") storeCode: String , @Body request: PhoneExistsRequest): Observable<Response<BaseResponse<Boolean>>>

    @POST("ext/vaimo-otp/phone/requestAssistance")
    @Headers("Content-Type: application/json")
    fun requestAssistance(@Query("storeCode") storeCode: String, @Body request: RequestAssistanteRq):
            Observable<Response<BaseResponse<RequestAssistanceRespose>>>

    @Headers("Content-Type: application/json")
    @POST("ext/vaimo-otp/phone/reset-token")
    fun verifySMSForResettingPassword(@Query("storeCode") storeCode: String, @Body request: SmsValidation): Observable<Response<BaseResponse<String>>>

    @POST("ext/vaimo-otp/phone/reset-change")
    @Headers("Content-Type: application/json")
    fun changePassword(@Query("storeCode") storeCode: String, @Body request: ChangePasswordDTO): Observable<Response<ResponseBody>>
}
