/*
 * Declares a Retrofit GET call that matches a product by language code and SKU, yielding a
 * FlixResponse.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.FlixResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface FlixMediaAPI {
    @GET("match/14119/{language_code}/mpn/{sku}")
    suspend fun checkFlixMedia(
        @Path("language_code") languageCode: String,
        @Path("sku") sku: String
    ): FlixResponse
}
