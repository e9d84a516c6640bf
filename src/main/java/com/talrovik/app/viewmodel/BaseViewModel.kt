/*
 * A base view model that gives subclasses two ways to run background work, RxJava disposables and
 * a coroutine scope, plus one-shot LiveData channels for progress, info and error outcomes.
 * onError sorts a failure into exactly one of sessionExpired, networkError, maintananceError or
 * error, or drops it. onSuccess hides progress and posts a message. onCleared, also reachable
 * through clear, disposes tracked subscriptions and cancels the job behind the coroutine scope.
 */
package com.talrovik.app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.error.ErrorCode
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.google.gson.JsonSyntaxException
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import retrofit2.HttpException

open class BaseViewModel : ViewModel(), CoroutineScope {

    private val disposables = CompositeDisposable()
    /**
     * Each non-null assignment is also added to the composite, so it is disposed on clear even
     * after a later assignment replaces it.
     */
    var disposable: Disposable? = null
        set(d) { field = d; d?.let { disposables.add(it) } }
    /**
     * The JVM name avoids a clash with the property's own generated setter while giving Java
     * callers the same behaviour.
     */
    @JvmName("putDisposable") fun setDisposable(d: Disposable?) { disposable = d }

    val deletingProgress = MutableLiveData<CartViewModel.SUCCESS_EVENT>()

    val error = SingleLiveEvent<ApiError>()
    val progress = SingleLiveEvent<Boolean>()
    val info = SingleLiveEvent<String>()

    val sessionExpired = SingleLiveEvent<Boolean>()
    val networkError = SingleLiveEvent<Boolean>()
    val maintananceError = SingleLiveEvent<Boolean>()

    private var job = Job()
    /**
     * Coroutines launched on this scope run on the main thread and are children of job, so
     * cancelling job stops all of them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job


    /**
     * Disposes the current subscription, then every tracked one, then cancels the coroutine job;
     * afterwards launches on this scope are cancelled at once.
     */
    override fun onCleared() {
        cancel()
        disposables.clear()
        job.cancel()
    }

    /**
     * Only the current disposable is disposed here; earlier ones stay in the composite until
     * onCleared.
     */
    protected fun cancel() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        disposable = null
    }


    /**
     * Progress is hidden first in every path. For example, an HttpException with code 401 sets
     * code to 401 and ends in sessionExpired, while an IOException whose message contains "Unable
     * to resolve host" ends in networkError.
     */
    fun onError(apiError: Throwable) {
        // Any failure that is not an HTTP 504, 524 or 401 is reported with this default code.
        var code = 400
        progress.postValue(false)
        if (apiError is ApiError) {
            if (ErrorCode.isTimeoutError(apiError.code)) {
                networkError.postValue(true)
                return
            } else if (apiError.code == 401) {
                sessionExpired.postValue(true)
            }else if (apiError.code == 503){
                // server maintenance
                maintananceError.postValue(true)
            } else {
                error.postValue(apiError)
            }
        } else if (apiError is JsonSyntaxException) {
            // JSON parse failures are dropped silently and are not logged.
            return
        } else {
            if (apiError is HttpException && (apiError.code() == 504 || apiError.code() == 524)) {
                code = apiError.code()
            } else if (apiError is HttpException && apiError.code() == 401) {
                code = 401
            }
            // Checked before the host test, so any RuntimeException other than an HTTP error is
            // reported as code 9 even if its message names an unresolved host.
            if (apiError is RuntimeException && apiError !is HttpException) {
                error.postValue(ApiError(9, apiError.message))
                return
            } else if (isNetworkError(apiError)) {
                networkError.postValue(true)
                return
            } else {
                if (code == 401) {
                    sessionExpired.postValue(true)
                } else if (!ErrorCode.isTimeoutError(code)) {
                    error.postValue(ApiError(code, apiError.message))
                } else {
                    if (code == 503){
                        maintananceError.postValue(true)
                    } else {
                        networkError.postValue(true)
                    }
                }
            }
        }
        // Reached only by paths without an early return.
        Log.d("SESSION", "Error", apiError)
    }

    fun isNetworkError(apiError: Throwable): Boolean {
        return apiError.message != null && apiError.message!!.contains("Unable to resolve host")
    }

    protected fun onSuccess(message: String) {
        progress.postValue(false)
        info.postValue(message)
    }

    fun clear() {
        onCleared()
    }
}
