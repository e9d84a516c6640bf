/*
 * Adds an OkHttp interceptor to the base REST client that stamps JSON and User-Agent headers on
 * each request and recovers from authorization failures. On a 401 or 403 with a stored access
 * token and refresh token, it refreshes the token synchronously through AuthRepository, saves it
 * in PreferencesManager and retries the call once. CountryRepository and HomeRepository inherit
 * this behaviour through addInterceptors.
 */
package com.talrovik.app.repository.oauth

import com.talrovik.app.repository.DKRestServiceClient
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.utils.PreferencesManager
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.ProtocolException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

abstract class DkAuthRestServiceClient<T> : DKRestServiceClient<T>() {

    override fun addInterceptors(builder: OkHttpClient.Builder) {
        super.addInterceptors(builder);

        // This interceptor is registered after the base interceptors, so it sees the request after
        // they do and the response before they do.
        builder.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalRequest = chain.request()
                val request = doRequest(originalRequest)
                var response = try {
                    chain.proceed(request)
                } catch (e: ProtocolException) {
                    // A ProtocolException from the first attempt becomes a synthetic 204 response
                    // instead of failing the call; the retry below has no such handling.
                    Response.Builder().request(request).code(204).message("Error").protocol(
                            Protocol.HTTP_1_1).build()
                }


                // On a 401 or 403 response, refresh the token and retry the call
                if (response.code == 403 || response.code == 401) {
                    // Without a stored access token or a non-empty refresh token, the 401 or 403
                    // response is returned unchanged.
                    if (PreferencesManager.getInstance().token.accessToken != null &&
                            !PreferencesManager.getInstance().token.refreshToken.isNullOrEmpty()) {
                        // First, do synchronously: get a NEW ACCESS TOKEN (refresh supported)
                        val token = try { AuthRepository().refreshToken(PreferencesManager.getInstance().token.refreshToken
                                ?: "")
                                .subscribeOn(Schedulers.single())
                                .observeOn(Schedulers.io())
                                .doOnError { e -> e.cause }
                                .blockingGet() } catch (e: RuntimeException) {
                            // A refused refresh fails the call as an IOException (ApiError as its cause): OkHttp's
                            // dispatcher thread rethrows any other exception, which ends the app.
                            throw IOException(e.cause ?: e) }

                        if (token != null) {
                            // Close the failed response before retrying:
                            response!!.close()

                            // Save the token into preferences:
                            PreferencesManager.getInstance().saveToken(token)

                            // Then do the original request again:
                            val userAgent = PreferencesManager.getInstance().userAgent
                            // The retry rebuilds the call from originalRequest with only
                            // User-Agent set, so the Accept and Content-type headers from
                            // doRequest are not reapplied; its response is returned even if it is
                            // another 401.
                            response = chain.proceed(originalRequest.newBuilder().header("User-Agent", userAgent).build())
                        }
                    }
                }
                return response!!
            }
        });
    }

    /**
     * header() replaces any value of the same name that is already on the request.
     */
    private fun doRequest(original: Request): Request {
        val userAgent = PreferencesManager.getInstance().userAgent
        val request = original.newBuilder()
                .header("Accept", "application/json")
                .header("Content-type", "application/json")
                .header("User-Agent", userAgent)
                .method(original.method, original.body)
                .build()

        return request
    }
}
