/*
 * Declares the product data contract: home blocks, search and autocomplete, category and brand
 * listings, detail, stock, rewards, reviews, price match and countdown data. Methods mix RxJava
 * Single and Completable with suspend functions and one Flow of DataState, so each caller must
 * consume the style its method returns.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.Category
import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.HomeBlock
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.PriceCheaper
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.ProductReward
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.domain.Review
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.service.request.AddReview
import com.talrovik.app.service.request.Pagination
import com.talrovik.app.service.response.AutoCompleteData
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.talrovik.app.service.response.ElasticSearchResponseProductDetail
import com.talrovik.app.service.response.SearchProductsResponse
import com.talrovik.app.v2.response.DataState
import com.google.gson.JsonElement
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

interface IProductOperations {

    fun getHomeSlider(): Single<List<SliderItem>>

    suspend fun getHomeCategoryCarouselSlider(): List<SliderItem>?

    fun getHomeBlock(): Single<HomeBlock>

    /**
     * Nullable MutableList results here and below keep "no data" distinct from an empty list, so
     * callers must handle both.
     */
    suspend fun getBestSellers(): MutableList<Product>?

    suspend fun getSpecialOffers(): MutableList<Product>?

    suspend fun getSpecialOffersByCategoryId(categoryId: String): MutableList<Product>?

    suspend fun searchAutoCompleteProducts(term: String): AutoCompleteData

    /**
     * Shares the AutoCompleteData type with searchAutoCompleteProducts but takes no term, and its
     * result is non-null.
     */
    suspend fun getPopularSearches(): AutoCompleteData

    /**
     * Unlike the other product lookups, the result is non-null, so an implementation can only
     * return a list, possibly empty, or throw.
     */
    suspend fun getProductsBySkus(barcodes: List<String>): List<Product>

    suspend fun getNostoBlock(): MutableList<Product>?

    suspend fun getProductsByParentSku(parentSku: String): Product?

    suspend fun getProductDetail(sku: String): ElasticSearchResponseProductDetail?

    suspend fun getReviewsByProductList(products: List<Product>): List<Review>

    /**
     * Rx twin of getReviewsByProductList; it takes and yields MutableList, so read-only List
     * values must be converted first.
     */
    fun getReviewsByProductListObservable(products: MutableList<Product>): Single<MutableList<Review>>

    suspend fun getProductsByIds(productIds: List<String>): MutableList<Product>?

    suspend fun getProductsByIdsTerms(productIds: List<String>): MutableList<Product>?

    suspend fun getProductRewards(sku: String, postcode: String): ProductReward?

    suspend fun getProductStockV2(product: Product): Flow<DataState<ProductStock>>

    /**
     * Stock comes in two forms: the V2 method above suspends and returns a Flow of DataState,
     * while this one returns a plain Single.
     */
    fun getProductStock(product: Product): Single<ProductStock>

    fun getSpecialOffersObservable(): Single<List<Product>>
    /**
     * The category filters differ in shape: this one takes one nullable id, V3 adds brands, and V4
     * takes a list of ids. Because query has a default but aggregations does not, a caller that
     * skips query must pass aggregations by name.
     */
    suspend fun filterProductsByCategory(
        categoryId: Long?,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        aggregations: List<ProductAggregations>,
        size: Int = 50
    ): ElasticSearchCategoryProductsResponse?

    suspend fun filterProductsByCategoryV3(
        categoryId: Long?,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        aggregations: List<ProductAggregations>,
        size: Int = 50,
        brands: List<String>?
    ): ElasticSearchCategoryProductsResponse?

    suspend fun filterProductsByCategoryV4(
        categoryIds: List<Long>?,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        aggregations: List<ProductAggregations>,
        size: Int = 50,
        brands: List<String>?
    ): ElasticSearchCategoryProductsResponse?

    suspend fun searchProductsByCategory(
        categoryId: Long,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        size: Int = 50
    ): ElasticSearchCategoryProductsResponse?

    suspend fun searchProductsByCategoryIds(
        categories: List<Category>,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        size: Int = 50
    ): ElasticSearchCategoryProductsResponse?

    suspend fun searchProductsByCategoryV3(
        categoryId: Long?,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        size: Int = 50,
        brands: List<String>?
    ): ElasticSearchCategoryProductsResponse?

    suspend fun searchProductsByCategoryV4(
        categoryIds: List<Long>?,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        aggregations: List<ProductAggregations>,
        size: Int = 50,
        brands: List<String>?
    ): ElasticSearchCategoryProductsResponse?

    suspend fun searchProductsByBrand(
        brands: List<String>,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        size: Int = 50,
        aggregations: List<ProductAggregations>? = null
    ): ElasticSearchCategoryProductsResponse?

    fun addReview(add: AddReview, customerId: String): Completable

    /**
     * This is the second of three searchProductsByBrand overloads. A call with only brands, page
     * and sort resolves here, because Kotlin prefers the candidate that leaves fewer defaulted
     * parameters unspecified.
     */
    suspend fun searchProductsByBrand(
        brands: List<String>,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        size: Int = 50
    ): ElasticSearchCategoryProductsResponse?

    fun sendPriceMatch(priceCheaper: PriceCheaper): Completable

    /**
     * Looks up by postcode alone, not by product, and may return null.
     */
    suspend fun getDeliveryDate(postcode: String): DeliveryTime?

    suspend fun searchProductsByBrand(
        brandId: Long,
        page: Int,
        sort: String,
        query: JsonElement? = null,
        size: Int = 50
    ): ElasticSearchCategoryProductsResponse?

    suspend fun getTrendingNowBlock(
        brands: List<ProductAggregations>,
        query: JsonElement?,
        order: Ordering
    ):ElasticSearchCategoryProductsResponse

    /**
     * Like getTrendingNowBlock, this returns a non-null response and takes an Ordering object
     * instead of page and sort strings.
     */
    suspend fun getFilterProductsByIds(
        ids: List<String>,
        order: Ordering,
        query: JsonElement? = null,
        aggregationList: List<ProductAggregations>,
    ): ElasticSearchCategoryProductsResponse

    /**
     * Pagination travels as one request object here, not as separate page and size values, and the
     * brand filter may be null.
     */
    suspend fun searchProducts(
        term: String,
        brand: List<String>?,
        pagination: Pagination
    ): SearchProductsResponse

    /**
     * Keyed by SKU, it emits only the nested CountdownTimer rather than the whole
     * CountdownTimerResponse.
     */
    fun getCountdownTimer(sku: String): Single<CountdownTimerResponse.CountdownTimer>
}
