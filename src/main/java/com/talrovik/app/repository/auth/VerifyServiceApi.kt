/*
 * Describes one Retrofit suspend call that posts a secret, a response and a remote IP as query
 * parameters. It returns the raw Response wrapper, so callers check the status themselves.
 */
package com.talrovik.app.repository.auth

import com.talrovik.app.service.response.VerifyResponse
import retrofit2.Response
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface VerifyServiceApi {

    @Headers("Content-Type: application/json")
    @POST("api/siteverify")
    suspend fun verify(
        @Query("secret") secret: String,
        @Query("response") response: String,
        @Query("remoteip") remoteip: String
    ): Response<VerifyResponse>
}
