package com.talrovik.app.repository.cart

import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse

import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * Rethrows cancellation; any other failure is logged and reported as false.
 */
suspend fun CartRepository.clearCart(token: String, quoteId: String): Boolean {
    return try {
        // guests clear by quote id, logged-in customers by token
        if (token.isEmpty())
            service.clearCart(ServiceConstants.currentStoreCode, quoteId)
        else service.clearCartCustomer(ServiceConstants.currentStoreCode, token)
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.let {
            // HTTP errors log the response; others log only their message, or nothing when it is
            // null.
            if (it is HttpException) {
                ErrorResponse.logOnCrashlytics(it.response() as Response<*>)
            } else it.message?.let { message ->
                ErrorResponse.logMessageOnCrashlytics(message)
            }
        }
        false
    }
}
