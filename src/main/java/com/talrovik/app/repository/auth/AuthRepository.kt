/*
 * Implements the auth operations by calling AuthServiceApi through the inherited service. Each
 * result passes through apiError with an integer specific to that call, is subscribed on the IO
 * scheduler and is delivered on the Android main thread. login and refreshToken turn the response
 * into an AccessToken that holds only the access and refresh tokens, and persist it through
 * PreferencesManager. Calls whose payload is not needed end in ignoreElements and return a
 * Completable, while isPhoneAvailable and requestAssistance replace any error with a fallback
 * value.
 */
package com.talrovik.app.repository.auth

import com.talrovik.app.repository.DKRestServiceClient
import com.talrovik.app.repository.oauth.AccessToken
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.request.ChangePasswordDTO
import com.talrovik.app.service.request.LoginRequest
import com.talrovik.app.service.request.PhoneExistsRequest
import com.talrovik.app.service.request.RefreshTokenRequest
import com.talrovik.app.service.request.RegistrationRequest
import com.talrovik.app.service.request.RequestAssistanteRq
import com.talrovik.app.service.request.SmsRequest
import com.talrovik.app.service.request.SmsRequestNullable
import com.talrovik.app.service.request.SmsValidation
import com.talrovik.app.service.response.RequestAssistanceRespose
import com.talrovik.app.utils.PreferencesManager

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AuthRepository :
    DKRestServiceClient<AuthServiceApi>(), IAuthOperations {

    /**
     * Runs the base client's build step at construction, before any method here uses service.
     */
    init {
        build()
    }

    override fun getApiUrl(): String = ServiceConstants.apiUrl

    override fun login(phone: String, password: String): Completable {
        return service.login(
            LoginRequest(phone, password), ServiceConstants.currentStoreCode
        ).lift(apiError(3))
            .map {
                // The token is built from result as the access token and from meta.refreshToken,
                // with the other fields left as empty strings and -1. Because ignoreElements drops
                // the mapped value, the Completable completes only after saveToken has run.
                var token = AccessToken(it.result, "", -1, it.meta.refreshToken, "")
                PreferencesManager.instance.saveToken(token)
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).ignoreElements()
    }

    /**
     * singleOrError fails the Single if the service stream completes without a value or emits more
     * than one.
     */
    override fun refreshToken(refreshToken: String): Single<AccessToken> {
        return service.refreshToken(
            RefreshTokenRequest(
                refreshToken = refreshToken

            )
        ).lift(apiError(4)).map {
            // Builds and saves the token the same way as login, but also emits it to the caller.
            var token = AccessToken(it.result, "", -1, it.meta.refreshToken, "")
            PreferencesManager.instance.saveToken(token)
            token
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                it.cause
            }.singleOrError()
    }

    override fun register(registrationRequest: RegistrationRequest): Completable {
        // The response body is discarded, so only completion or an apiError failure reaches the
        // caller.
        return service.register(registrationRequest).lift(apiError(5))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
    }

    override fun requestSMSValidation(mobilePhone: String, userResponseToken: String, ip: String,uuid: String): Completable {
        // Sends the phone number, token and ip in an SmsRequestNullable, while the reset flow uses
        // SmsRequest.
        return service.requestSMSValidation(
            ServiceConstants.currentStoreCode,
            SmsRequestNullable(mobileNumber = mobilePhone, userResponseTokenE = userResponseToken,ip = ip)).lift(apiError(7)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
    }

    override fun verifySMS(mobilePhone: String, otp: String): Completable {
        return service.verifySMS(
            ServiceConstants.currentStoreCode,
            SmsValidation(mobileNumber = mobilePhone, otp = otp)).lift(apiError(7)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
    }

    override fun requestSmsForResettingPass(mobilePhone: String,userResponseToken: String,ip:String,uuid: String): Completable {
        return service.requestSmsForResettingPassword(
            ServiceConstants.currentStoreCode,
            SmsRequest(mobileNumber = mobilePhone, userResponseTokenE = userResponseToken,ip=ip))
            .lift(apiError(7)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
    }

    override fun isPhoneAvailable(mobilePhone: String): Single<Boolean> {
        // Any failure, including one raised by apiError, becomes false. single(false) also yields
        // false if the stream completes empty, so callers see false rather than an error.
        return service.isPhoneAvailable(
            ServiceConstants.currentStoreCode,
            PhoneExistsRequest(mobileNumber = mobilePhone))
            .lift(apiError(7)).map { it.result }.onErrorReturn { false }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .single(false)
    }

    override fun requestAssistance(
        firstname: String,
        lastName: String,
        mobilePhone: String,
        userResponseToken: String,
        ip: String
    ): Single<RequestAssistanceRespose> {
        return service.requestAssistance(
            ServiceConstants.currentStoreCode,
            RequestAssistanteRq(RequestAssistanteRq.AssistanceRequest(firstname,lastName,mobilePhone),userResponseTokenE = userResponseToken,ip = ip)
        )
            .lift(apiError(5)).map { it.result }
            .onErrorReturn {
                // A failed status with a null payload stands in for any error. The same value is
                // the default in single if nothing is emitted.
                RequestAssistanceRespose(RequestAssistanceRespose.Companion.STATUS.failed, null)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .single(RequestAssistanceRespose(RequestAssistanceRespose.Companion.STATUS.failed, null))

    }

    override fun verifySmsForResettingPass(mobilePhone: String, otp: String): Single<String> {
        // Emits the result string of the verification response, and unlike isPhoneAvailable it
        // passes errors on.
        return service.verifySMSForResettingPassword(
            ServiceConstants.currentStoreCode,
            SmsValidation(mobilePhone,otp)
        )
            .lift(apiError(7)).map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun changePassword(token: String, password: String): Completable {
        // The same password is sent as both password and passwordRepeat.
        return service.changePassword(ServiceConstants.currentStoreCode,
            ChangePasswordDTO(token = token, password = password, passwordRepeat = password))
            .lift(apiError(7)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElements()
    }
}
