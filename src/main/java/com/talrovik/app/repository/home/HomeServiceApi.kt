/*
 * Retrofit endpoint for the home landing page, returning the Retrofit Response around HomeSection,
 * which keeps the HTTP status alongside the body.
 */
package com.talrovik.app.repository.home

import com.talrovik.app.domain.HomeSection
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface HomeServiceApi {
    @GET("ext/talrovik-landingpage/landingpage/id/home/indice/{index_name}")
    fun getNewHomePage(@Path("index_name") indexName: String): Observable<Response<HomeSection>>;
}
