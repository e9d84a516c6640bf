/*
 * Declares the Retrofit endpoints for brand data. Every call has a relative path, so the base URL
 * comes from the client that builds the service. One call is an RxJava Observable and three are
 * suspend functions that return BaseResponse-wrapped lists.
 */
package com.talrovik.app.repository.brands

import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.BrandByCategory
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.ElasticSearchResponseBrand
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BrandsServiceApi {

    /**
     * The body is wrapped in Response, so HTTP error statuses reach the stream as values and not
     * as failures.
     */
    @GET("ext/vaimo-amasty/shop-by-brand/indice/{index_name}")
    fun getBrands(@Path("index_name") indexName: String):
            Observable<Response<ElasticSearchResponseBrand>>

    /**
     * The store code and the page size travel as query parameters. All other calls put their
     * values in the path.
     */
    @GET("ext/amasty-shop-by-brand/part")
    suspend fun getBrandsV2(
        @Query("storeCode") storeCode: String,
        @Query("size") size: Int
    ): BaseResponse<List<Brand>>

    @GET("ext/vaimo-category-brands/category-brands/indice/{index_name}/category/{id}")
    suspend fun getBrandById(@Path("index_name") indexName: String, @Path("id") categoryId: Long):
            BaseResponse<List<BrandByCategory>>

    @GET("ext/category-brands/indice/{index_name}/category/{id}")
    suspend fun getBrandByCategoryIdV2(@Path("index_name") indexName: String, @Path("id") categoryId: Long):
            BaseResponse<List<Brand>>
}
