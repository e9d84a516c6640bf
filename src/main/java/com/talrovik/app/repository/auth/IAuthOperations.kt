/*
 * Declares the account operations as RxJava types. Calls that only succeed or fail return
 * Completable, and lookups return a Single that carries a value. The operations cover login, token
 * refresh, registration, SMS checks, password reset and assistance requests. The interface sets no
 * order of calls among them.
 */
package com.talrovik.app.repository.auth

import com.talrovik.app.repository.oauth.AccessToken
import com.talrovik.app.service.request.RegistrationRequest
import com.talrovik.app.service.response.RequestAssistanceRespose
import io.reactivex.Completable
import io.reactivex.Single

interface IAuthOperations {

    /**
     * Only completion signals a successful login, because no token or user data is returned to the
     * caller.
     */
    fun login(username: String, password: String): Completable

    fun refreshToken(refreshToken: String): Single<AccessToken>

    fun register(registrationRequest: RegistrationRequest): Completable

    fun requestSMSValidation(
        phone: String,
        marketingKey: String,
        email: String,
        generalCondition: String
    ): Completable

    fun verifySMS(phoneNumber: String, verificationCode: String): Completable

    fun isPhoneAvailable(phone: String): Single<Boolean>

    fun requestSmsForResettingPass(
        email: String,
        phone: String,
        emailAvailable: String,
        phoneAvailable: String
    ): Completable

    /**
     * Unlike verifySMS, this check returns a String on success, so the caller gets a value back
     * from the reset verification step.
     */
    fun verifySmsForResettingPass(phoneNumber: String, verifyCodeForPass: String): Single<String>

    fun changePassword(newPassword: String, confirmPassword: String): Completable

    fun requestAssistance(
        firstName: String, lastName: String, email: String,
        phone: String, message: String
    ): Single<RequestAssistanceRespose>
}
