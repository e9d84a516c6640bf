/*
 * Declares the Retrofit endpoints for product data: stock checks, home and category content,
 * offers, best sellers, reviews, catalog search, product detail, rewards, delivery estimates,
 * price match and review submission. Several URLs appear twice, once as a suspend function for
 * coroutine callers and once returning an RxJava Observable, so both call styles reach the same
 * endpoint. Catalog searches take the index name in the path. The query goes either as a
 * JsonObject body on POST or as a serialized string in the request parameter on GET.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.HomeBlock
import com.talrovik.app.domain.HomeSlider
import com.talrovik.app.domain.NostoData
import com.talrovik.app.domain.PriceCheaper
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductReward
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.service.request.ReviewPost
import com.talrovik.app.service.response.AutoCompleteData
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.BestSellerResponse
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.talrovik.app.service.response.ElasticSearchResponseProduct
import com.talrovik.app.service.response.ElasticSearchResponseProductDetail
import com.talrovik.app.service.response.ElasticSearchResponseReview
import com.talrovik.app.service.response.NostoResponseProductIDs
import com.talrovik.app.service.response.SearchProductsResponse
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ProductServiceApi {

    /**
     * Suspend twin of checkStock with the same URL and parameters; a non-2xx reply is thrown as
     * HttpException rather than returned.
     */
    @GET("stock/check")
    suspend fun checkStockV2(
            @Query("sku") sku: String,
            @Query("storeCode") storeCode: String
    ): BaseResponse<ProductStock>

    /**
     * RxJava form of the stock check, for callers composing Observables; failures arrive through
     * onError.
     */
    @GET("stock/check")
    fun checkStock(
            @Query("sku") sku: String,
            @Query("storeCode") storeCode: String
    ): Observable<BaseResponse<ProductStock>>

    @GET("ext/vaimo-block/{store_id}")
    fun getHomeBlock(@Path("store_id") storeId: Int): Observable<BaseResponse<HomeBlock>>

    /**
     * No path is fixed, so the caller supplies the whole address in url, and an absolute value
     * bypasses the base URL; data is posted as the body.
     */
    @POST
    suspend fun getNostoBlock(@Url url: String, @Body data: NostoData) : NostoResponseProductIDs

    /**
     * Wrapping in Response keeps a non-2xx status as a normal emission, so callers must check
     * isSuccessful before using body().
     */
    @GET("ext/vaimo-carousel/carousel/main/indice/{index_name}")
    fun getHomeCarrousel(@Path("index_name") indexName: String): Observable<Response<HomeSlider>>

    @GET("ext/vaimo-carousel/carousel/category/indice/{index_name}")
    suspend fun getCategoryCarousel(@Path("index_name") indexName: String): HomeSlider

    @GET("ext/vaimo-special-offers/special-offers/indice/{index_name}")
    fun getSpecialOffersObservable(@Path("index_name") indexName: String): Observable<BaseResponse<List<Product>>>

    @GET("ext/vaimo-special-offers/special-offers/indice/{index_name}")
    suspend fun getSpecialOffers(@Path("index_name") indexName: String): BaseResponse<List<Product>>


    /**
     * Same endpoint as getSpecialOffers plus a serialized request filter; size defaults to 10, and
     * passing null drops the size parameter from the URL entirely.
     */
    @GET("ext/vaimo-special-offers/special-offers/indice/{index_name}")
    suspend fun getSpecialOffersByCategoryId(
            @Path("index_name") indexName: String,
            @Query("request") search: String,
            @Query("size") size: Int? = 10): BaseResponse<List<Product>>

    @GET("ext/vaimo-bestsellers/bestsellers")
    suspend fun getNewBestSellers(): BestSellerResponse

    /**
     * Posts the list of category ids as the JSON body; the index name selects which catalog index
     * is read.
     */
    @POST("ext/vaimo-sales/bestsellers/indice/{index_name}")
    suspend fun getBestSellers(@Path("index_name") indexName: String, @Body allCategories: MutableList<Long>): BaseResponse<List<Product>>

    /**
     * The fixed _source_exclude strips sort and attributes_metadata from each returned hit, while
     * the JSON body carries the search itself.
     */
    @POST("catalog/{index_name}/product/_search?sort=&_source_exclude=sort,attributes_metadata")
    suspend fun getBestSellersProducts(@Path("index_name") indexName: String, @Body search: JsonObject): ElasticSearchResponseProduct

    /**
     * Observable and suspend variants share this URL; search is the whole query serialized into
     * the request parameter, which Retrofit URL-encodes.
     */
    @GET("catalog/{index_name}/review/_search")
    fun getReviewsByProductsObservable(@Path("index_name") indexName: String, @Query("request") search: String): Observable<ElasticSearchResponseReview>

    @GET("catalog/{index_name}/review/_search")
    suspend fun getReviewsByProducts(@Path("index_name") indexName: String, @Query("request") search: String): ElasticSearchResponseReview

    /**
     * POST overload: the search goes in the JSON body while sort, from and size are appended after
     * the fixed _source_exclude, so from=40 with size=20 asks for hits 41 to 60.
     */
    @Headers("Content-type: application/json", "Accept: */*")
    @POST("catalog/{index_name}/product/_search?_source_exclude=sort,category_ids,attributes_metadata")
    suspend fun searchProductsByCategory(@Path("index_name") indexName: String, @Body search: JsonObject
                                         , @Query("sort") sortby: String
                                         , @Query("from") from: Int
                                         , @Query("size") size: Int
    ): ElasticSearchCategoryProductsResponse

    /**
     * Searches the whole index rather than its product path, always starting at the first hit, and
     * sends no size parameter.
     */
    @POST("catalog/{index_name}/_search?from=0")
    suspend fun filterByProducts(
            @Path("index_name") indexName: String,
            @Query("sort") sortby: String,
            @Body request: JsonObject
    ): ElasticSearchCategoryProductsResponse

    /**
     * Fixed to the first 50 hits with sort, category_ids and attributes_metadata excluded; only
     * the sort order and the body vary.
     */
    @POST("catalog/{index_name}/_search?from=0&size=50&_source_exclude=sort,category_ids,attributes_metadata")
    suspend fun getTrendingNowBlock
                (@Path("index_name") indexName: String,
                 @Query("sort") sortby: String,
                @Body request: JsonObject): ElasticSearchCategoryProductsResponse

    /**
     * GET overload of searchProductsByCategory, told apart by its String search instead of a
     * JsonObject; the query travels serialized in the request parameter.
     */
    @GET("catalog/{index_name}/product/_search?_source_exclude=sort,category_ids,attributes_metadata")
    suspend fun searchProductsByCategory(@Path("index_name") indexName: String
                                         , @Query("request") search: String
                                         , @Query("sort") sortby: String
                                         , @Query("from") from: Int
                                         , @Query("size") size: Int
    ): ElasticSearchCategoryProductsResponse

    /**
     * Same URL as the GET category search but without sort, from or size, so nothing here limits
     * how many hits come back.
     */
    @GET("catalog/{index_name}/product/_search?_source_exclude=sort,category_ids,attributes_metadata")
    suspend fun searchProductsByIds(@Path("index_name") indexName: String
                                         , @Query("request") search: String
    ): ElasticSearchCategoryProductsResponse

    /**
     * Same endpoint again, parsed into the detail response type; the caller's request string
     * decides which product matches.
     */
    @GET("catalog/{index_name}/product/_search?_source_exclude=sort,category_ids,attributes_metadata")
    suspend fun getProductDetail(
            @Path("index_name") indexName: String, @Query("request") search: String
    ): ElasticSearchResponseProductDetail

    /**
     * The result type is nullable, so a BaseResponse may arrive with no reward in it.
     */
    @GET("ext/vaimo-amasty/reward-points/es/catalogrule_product/{product_id}")
    suspend fun getProductRewards(@Path("product_id") productId: String, @Query("customerGroupId") customerGroupId: String, @Query("storeCode") storeCode: String): BaseResponse<ProductReward?>

    @GET("ext/klevu-search/popular_searches/store_code/{store_code}")
    suspend fun getPopularSearches(@Path("store_code") store_code: String): BaseResponse<String>

    /**
     * searchProducts and searchAutoCompleteProducts hit one URL and differ only in how the reply
     * is parsed; every map entry becomes its own query parameter.
     */
    @GET("ext/klevu-search/search/store_code/{store_code}")
    suspend fun searchProducts(@Path("store_code") store_code: String, @QueryMap queryString: Map<String, String>): SearchProductsResponse

    @GET("ext/klevu-search/search/store_code/{store_code}")
    suspend fun searchAutoCompleteProducts(@Path("store_code") store_code: String, @QueryMap queryString: Map<String, String>): AutoCompleteData

    /**
     * The Kotlin name deliveryRegion is sent under the storeCode parameter.
     */
    @GET("ext/vaimo-delivery/plumrocket/estimate/{productId}")
    suspend fun getDeliveryDate(@Path("productId") productId: String, @Query("storeCode") deliveryRegion: String): DeliveryTime

    /**
     * Returns the raw body unparsed, so the caller decides how to read the reply.
     */
    @POST("ext/vaimo-price-match/submit")
    fun sendPriceMatch(@Body priceCheaper: PriceCheaper): Observable<ResponseBody>

    /**
     * The nullable result type lets BaseResponse arrive without a timer.
     */
    @GET("ext/vaimo-amasty/countdown-timer/{product_id}")
    fun getCountdownTimer(@Path("product_id") productId: String): Observable<BaseResponse<CountdownTimerResponse?>>

    /**
     * storeCode goes in the query string and the review in the JSON body; the raw reply is left
     * unparsed.
     */
    @POST("ext/vaimo-review/create")
    fun addReview(@Query("storeCode") storeCode: String, @Body reviewPost: ReviewPost): Observable<ResponseBody>
}
