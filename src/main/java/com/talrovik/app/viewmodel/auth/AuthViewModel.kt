/*
 * Runs the sign-in, sign-up, token refresh, SMS code, password reset, phone availability and
 * assistance-request flows. Each one forwards its call to the injected IAuthOperations and turns
 * the result into LiveData outputs. Each public method subscribes to its operation and hands the
 * subscription to setDisposable from BaseViewModel. On success it posts to its own output field,
 * and failures mostly go to onError. The shared progress flag is raised before many calls and
 * cleared in their callbacks. The reset flow spans requestSmsValidationForResettingPass, then
 * validateSmsForResettingPass, which posts a string, then changePassword, which takes a token
 * string.
 */
package com.talrovik.app.viewmodel.auth

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.talrovik.app.repository.auth.IAuthOperations
import com.talrovik.app.service.request.RegistrationRequest
import com.talrovik.app.service.response.RequestAssistanceRespose
import com.talrovik.app.utils.AppUtility
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.utils.getIp
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.BaseViewModel

class AuthViewModel(
    val context: Context,
    private val operations: IAuthOperations
) : BaseViewModel() {

    // region inputs
    var registrationRequest: RegistrationRequest? = null
    // endregion



    // region outputs
    val loginSuccess = SingleLiveEvent<Boolean>()

    val registrationSuccess = SingleLiveEvent<Boolean>()

    /**
     * Unlike the other outputs, this is a plain MutableLiveData, so it keeps its last value and
     * hands it to observers that attach later.
     */
    val refreshTokenSuccess = MutableLiveData<Boolean>()

    val requestSmsSuccess = SingleLiveEvent<Boolean>()

    val validateSmsSuccess = SingleLiveEvent<Boolean>()

    val requestSmsSuccessForResettingPass = SingleLiveEvent<Boolean>()

    /**
     * Carries the string emitted by verifySmsForResettingPass rather than a success flag.
     */
    val validationForTokenSuccess = SingleLiveEvent<String>()

    val passwordChanged = SingleLiveEvent<Boolean>()

    /**
     * Holds the availability result, and is also set to false when the check itself fails.
     */
    val isPhoneAvailabelEvent = SingleLiveEvent<Boolean>()

    val requestAssistanceEvent = SingleLiveEvent<Boolean>()
    // endregion

    fun login(phone: String, pass: String) {
        // Assigning value rather than calling postValue means login must be called on the main
        // thread. The callbacks use postValue, so they may run on any thread.
        progress.value = true
        setDisposable(operations.login(phone, pass).subscribe({
            // On success, the login analytics event is sent with the held Context first, and then
            // progress is cleared and true is posted.
            FirebaseAnalyticEvents.sendLoginEvent(context)
            progress.postValue(false)
            loginSuccess.postValue(true)
        }) {
            onError(it)
        })
    }

    fun register(registrationRequest: RegistrationRequest) {
        progress.postValue(true)
        setDisposable(operations.register(registrationRequest).subscribe({
            // Mirrors login: the sign-up analytics event is logged before the success output is
            // posted.
            FirebaseAnalyticEvents.sendSignUpEvent(context)
            progress.postValue(false)
            registrationSuccess.postValue(true)
        }) {
            progress.postValue(false)
            onError(it)
        })
    }

    fun refreshToken() {
        val refreshToken = PreferencesManager.getInstance().token.refreshToken
        // A null or empty stored refresh token short-circuits. False is set at once on the calling
        // thread, and no request is made and progress is not touched.
        if (refreshToken == null || refreshToken.isEmpty()) {
            refreshTokenSuccess.value = false
        } else {
            progress.postValue(true)
            setDisposable(operations.refreshToken(refreshToken).subscribe({
                refreshTokenSuccess.postValue(true)
                progress.postValue(false)
            }, {
                onError(it)
            }))
        }

    }

    /**
     * A null email and a null Android ID are both sent as empty strings, and getIp supplies the
     * address argument. Progress is set to false on either outcome.
     */
    fun requestSmsValidation(mobilePhone: String, email: String? = "") {
        setDisposable(
            operations.requestSMSValidation(
            mobilePhone,
            email ?: "",
            getIp(),
            AppUtility.tryToGetAndroidID(context) ?: ""
            ).subscribe({
                progress.postValue(false)
                requestSmsSuccess.postValue(true)
            }, {
                progress.postValue(false)
                onError(it)
            })
        )
    }

    fun validateSms(mobilePhone: String, otp: String) {
        progress.value = true
        setDisposable(
            operations.verifySMS(
                mobilePhone,
                otp
            ).subscribe({
                progress.postValue(false)
                validateSmsSuccess.postValue(true)
            }, {
                onError(it)
            })
        )
    }

    /**
     * Same argument handling as requestSmsValidation, but it calls the reset operation and reports
     * to requestSmsSuccessForResettingPass.
     */
    fun requestSmsValidationForResettingPass(mobilePhone: String, email: String? = "") {
        setDisposable(
            operations.requestSmsForResettingPass(
            mobilePhone,
            email ?: "",
            getIp(),
            AppUtility.tryToGetAndroidID(context) ?: ""
            ).subscribe({
                progress.postValue(false)
                requestSmsSuccessForResettingPass.postValue(true)
            }, {
                progress.postValue(false)
                onError(it)
            })
        )
    }

    fun validateSmsForResettingPass(mobilePhone: String, otp: String) {
        progress.value = true
        setDisposable(
            operations.verifySmsForResettingPass(
                mobilePhone,
                otp
            ).subscribe({
                progress.postValue(false)
                // Here it is the string emitted by the verification call, forwarded unchanged.
                validationForTokenSuccess.postValue(it)
            }, {
                onError(it)
            })
        )
    }

    fun changePassword(token: String, password: String) {
        progress.value = true
        setDisposable(
            operations.changePassword(token, password).subscribe({
                progress.postValue(false)
                passwordChanged.postValue(true)
            }, {
                onError(it)
            })
        )
    }

    fun isPhoneAvailable(phone: String) {
        progress.postValue(true)
        // Errors here skip onError. Any failure posts false, the same value as an unavailable
        // number.
        setDisposable(operations.isPhoneAvailable(phone).subscribe({ isAvailabel ->
            progress.postValue(false)
            isPhoneAvailabelEvent.postValue(isAvailabel)
        }, {
            progress.postValue(false)
            isPhoneAvailabelEvent.postValue(false)
        }))
    }




    fun requestAssistance(
        firsName: String,
        lastName: String,
        phone: String,
        email: String? = ""
    ) {
        // The fifth argument passed to requestAssistance is always an empty string.
        setDisposable(operations.requestAssistance(
            firsName,
            lastName,
            phone,
            email ?: "",
            ""
        ).subscribe({ response ->
            progress.postValue(false)
            // A delivered response is still checked, and only STATUS.success counts. Any other
            // status has its message wrapped in a Throwable for onError, and then false is posted.
            if (response.status == RequestAssistanceRespose.Companion.STATUS.success)
                requestAssistanceEvent.postValue(true)
            else {
                onError(Throwable(response.message))
                requestAssistanceEvent.postValue(false)
            }
        }, {
            progress.postValue(false)
            onError(it)
            requestAssistanceEvent.postValue(false)
        }))
    }


}
