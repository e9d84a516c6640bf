/*
 * Retries an OkHttp call up to three attempts in total, both when proceeding throws and when the
 * response is not successful. process and delayedAttempt call each other recursively, passing the
 * attempt number i, which intercept starts at 1.
 */
package com.talrovik.app.repository

import okhttp3.Interceptor
import okhttp3.Response

class RetryingInterceptor : Interceptor {

    private val tryCnt = 3
    private val baseInterval = 2000L

    override fun intercept(chain: Interceptor.Chain): Response {
        return process(chain, 1)
    }

    private fun process(chain: Interceptor.Chain, i: Int): Response {

        var response: Response? = null

        try {
            val request = chain.request()
            response = chain.proceed(request)
        } catch (exception: Exception) {
            if (i < tryCnt) {
                return delayedAttempt(chain, response, i)
            } else {
                throw exception
            }
        }
        // On the third attempt an unsuccessful response is returned as is. The waits are 2000 ms
        // after attempt 1 and 4000 ms after attempt 2.
        if (i < tryCnt && (!response!!.isSuccessful)) {
            return delayedAttempt(chain, response, i)
        }
        return response!!
    }

    // Waits longer on each attempt before retrying the request
    @Throws(InterruptedException::class)
    private fun delayedAttempt(chain: Interceptor.Chain, response: Response?, i: Int): Response {
        response?.body?.close()
        Thread.sleep(baseInterval * i)
        return process(chain, i + 1)
    }
}
