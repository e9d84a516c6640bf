/*
 * Retrofit brand endpoints keyed by an index name in the path: one lists all brands, the other
 * lists brands for a category id.
 */
package com.talrovik.app.v2.repository.brands

import com.talrovik.app.domain.BrandByCategory
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.ElasticSearchResponseBrand
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface BrandsService {
    @GET("ext/vaimo-amasty/shop-by-brand/indice/{index_name}")
    suspend fun getBrands(
        @Path("index_name") indexName: String
    ): Response<ElasticSearchResponseBrand>

    /**
     * Returns the body directly, so Retrofit throws HttpException on a non-2xx status instead of
     * returning a Response.
     */
    @GET("ext/vaimo-category-brands/category-brands/indice/{index_name}/category/{id}")
    suspend fun getBrandById(
        @Path("index_name") indexName: String,
        @Path("id") categoryId: Long
    ): BaseResponse<List<BrandByCategory>>
}
