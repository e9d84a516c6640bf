/*
 * Retrofit endpoints for the main and category carousels, keyed by a path index name; only the
 * main call keeps the raw Response and status.
 */
package com.talrovik.app.v2.repository.products

import com.talrovik.app.domain.HomeSlider
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ProductService {

    @GET("ext/vaimo-carousel/carousel/main/indice/{index_name}")
    suspend fun getHomeCarrousel(@Path("index_name") indexName: String): Response<HomeSlider>

    @GET("ext/vaimo-carousel/carousel/category/indice/{index_name}")
    suspend fun getCategoryCarousel(@Path("index_name") indexName: String): HomeSlider

}
