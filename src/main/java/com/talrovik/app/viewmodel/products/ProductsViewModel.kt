/*
 * Loads product data for list, detail and home screens through IProductOperations and publishes
 * most results on LiveData fields that views observe. Public methods start work with the base
 * class's launch, viewModelScope or Rx subscriptions registered through setDisposable, or they
 * return a Paging flow, and many hand responses to loader classes or helper functions that receive
 * this view model and fill its fields. The shared progress flag is raised at the start of detail
 * and category loads and lowered once the result or first page is ready. Paginated loads post an
 * empty page or null after a failure so that observers still get an answer. Several loads write
 * the same fields, so whichever finishes last decides what an observer sees.
 */
package com.talrovik.app.viewmodel.products

import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.CountdownTimerResponse
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.HomeBlock
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.PriceCheaper
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.ProductReward
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.domain.Review
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.repository.product.IProductOperations
import com.talrovik.app.repository.product.ProductListPagingSource
import com.talrovik.app.service.request.AddReview
import com.talrovik.app.service.response.PaginationResponse
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.viewmodel.BaseViewModel
import com.google.gson.JsonElement
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Keeps the Context for as long as the view model lives, and sends every repository request made
 * in this class through productOperations.
 */
class ProductsViewModel(
    val context: Context,
    internal val productOperations: IProductOperations
) : BaseViewModel() {

    /**
     * The constants are lowercase, so their name values are exactly the strings written here.
     */
    enum class ADHOC_CATEGORIES {
        bestselling,
        specialoffers,
    }

    internal val TAG = "ProductsViewModel"

    /**
     * productDetail carries null when a detail lookup finds no product.
     */
    val productDetail = SingleLiveEvent<Product?>()
    /**
     * Set to true when a lookup by id found nothing and to false when it found a product, always
     * before productDetail is posted.
     */
    val productDetailById = SingleLiveEvent<Boolean?>()
    /**
     * Each entry pairs a category id with its products; the category loaders below post a list
     * with one pair, or null.
     */
    val productList = MutableLiveData<List<Pair<Long, List<Product>>>?>()
    /**
     * Filled by the V3 and V4 page loads; after a failure it receives an empty PaginationResponse
     * rather than null.
     */
    val productListPaginated = SingleLiveEvent<PaginationResponse<Product>>()
    val productLowerPriceItem = MutableLiveData<Product>()
    val productHighestPriceItem = MutableLiveData<Product>()
    val productsAggregations = MutableLiveData<List<ProductAggregations>>()
    val trendingNowAggregations = MutableLiveData<List<ProductAggregations>>()
    val bestSellingNowAggregations = MutableLiveData<List<ProductAggregations>>()
    val specialOffersAggregations = MutableLiveData<List<ProductAggregations>>()
    val nostoAggregations = MutableLiveData<List<ProductAggregations>>()
    val reviews = MutableLiveData<List<Review>>()
    val productReward = MutableLiveData<ProductReward>()
    val success = SingleLiveEvent<Boolean>()
    val productStock = SingleLiveEvent<ProductStock?>()
    val productStockConfigurable = SingleLiveEvent<ProductStock?>()
    val carouselItemList = MutableLiveData<List<SliderItem>?>()
    val categoryCarouselItemList = MutableLiveData<List<SliderItem>?>()
    val productsBestSelling = MutableLiveData<List<Product>>()
    val productsSpecialOffers = MutableLiveData<List<Product>>()
    val homeBlockLiveData = MutableLiveData<HomeBlock>()
    val nostoProductsLiveData = MutableLiveData<List<Product>>()
    val trendingNowLiveData = MutableLiveData<List<Product>>()
    val onSeenCheaperSuccess = SingleLiveEvent<Boolean>()
    val offerCountdownTimer = SingleLiveEvent<CountdownTimerResponse.CountdownTimer?>()
    val deliveryTimeLiveData = MutableLiveData<DeliveryTime?>()
    val productsForFilterList = MutableLiveData<List<Product>>()
    val productListByIds = SingleLiveEvent<PaginationResponse<Product>?>()
    val deliveryTimeMapLiveData = SingleLiveEvent<HashMap<String, DeliveryTime?>>()
    /**
     * Raised at the start of checkProductStock.
     */
    val stockProgress = SingleLiveEvent<Boolean>()

    /**
     * Searches several categories with the default ordering and no aggregations, then lets
     * productsByCategoryListAsync handle the page together with this view model. A null response
     * posts null to productListByIds. Any exception, including the one data!! throws when data is
     * null, goes to onError and also posts null. Only page 0 lowers progress, so loads of later
     * pages leave the flag as it is.
     */
    fun getProductsByCategoryList(
        categories: List<Category>,
        page: Int = 0,
        pageSize: Int = 50
    ) = launch {
        try {
            val response =
                productOperations.searchProductsByCategoryIds(
                    categories,
                    page,
                    Ordering.defaultOrdering.ordering,
                    null,
                    pageSize
                )

            if (response == null) {
                productListByIds.postValue(null)
                return@launch
            }
            val paginationResponse = response.data!!

            // coroutineScope does not return until the async inside it has finished, and it
            // rethrows that child's failure so the catch below receives it.
            coroutineScope {
            val productAsync = async {
                productsByCategoryListAsync(
                    paginationResponse,
                    this@ProductsViewModel
                )
            }

            productAsync.await()
            }

            if (page == 0) {
                progress.postValue(false)
            }
        } catch (e: Exception) {
            onError(e)
            productListByIds.postValue(null)
        }
    }

    /**
     * Loads the first 50 products of one category with the default ordering, attaches their
     * reviews and posts one (categoryId, products) pair to productList. progress is set with
     * value, which LiveData accepts only on the main thread, so launch has to start the block
     * there.
     */
    fun getProductsByCategoryV2(categoryId: Long) = launch {
        progress.value = true
        val productsByCategoryResponse =
            productOperations.searchProductsByCategory(
                categoryId,
                0,
                Ordering.defaultOrdering.ordering,
                null,
                50
            )?.data
        var result: Pair<Long, List<Product>>? = null
        if (productsByCategoryResponse != null) {
            val products = productsByCategoryResponse.results!!
            // All reviews come back from one call and are split by productId. For example,
            // products 1 and 2 with reviews for productIds 1, 1 and 2 give product 1 two ratings
            // and product 2 one rating, and a product with no reviews gets an empty list.
            val reviewsResponse = productOperations.getReviewsByProductList(products)
            products.forEach { p ->
                val ratingsByProduct: MutableList<Review> = mutableListOf()
                reviewsResponse.forEach() { r ->
                    if (r.productId == p.id)
                        ratingsByProduct.add(r)
                }
                p.ratings = ratingsByProduct
            }
            result = Pair(categoryId, products)
        }
        progress.postValue(false)
        // result stays null when the search returns no data, and null is posted then.
        productList.postValue(result?.let { arrayListOf(it) })
    }

    /**
     * Follows the same steps as getProductsByCategoryV2: first 50 products, reviews grouped onto
     * each product's ratings, then one pair or null posted to productList.
     */
    fun getProductsByCategory(categoryId: Long) = launch {
        progress.value = true
        val productsByCategoryResponse =
            productOperations.searchProductsByCategory(
                categoryId,
                0,
                Ordering.defaultOrdering.ordering,
                null,
                50
            )?.data
        var result: Pair<Long, List<Product>>? = null
        if (productsByCategoryResponse != null) {
            val products = productsByCategoryResponse.results!!
            val reviewsResponse = productOperations.getReviewsByProductList(products)
            products.forEach { p ->
                val ratingsByProduct: MutableList<Review> = mutableListOf()
                reviewsResponse.forEach() { r ->
                    if (r.productId == p.id)
                        ratingsByProduct.add(r)
                }
                p.ratings = ratingsByProduct
            }
            result = Pair(categoryId, products)
        }
        progress.postValue(false)
        productList.postValue(result?.let { arrayListOf(it) })
    }

    /**
     * The whole load, with this view model, is left to getProductsByCategoryPaginatedCoroutine.
     */
    fun getProductsByCategoryPaginated(
        categoryId: Long,
        aggregations: JsonElement?,
        filters: List<Filter>,
        sort: Ordering = Ordering.defaultOrdering,
        page: Int = 0,
        pageSize: Int = 50,
        brandNames: List<String>?,
    ) = launch {
        getProductsByCategoryPaginatedCoroutine(
            page,
            this@ProductsViewModel,
            brandNames,
            categoryId,
            sort,
            aggregations,
            filters
        )
    }

    /**
     * Fetches one page of 50 products for a category with the optional aggregations and brand
     * list, and falls back to the default ordering when sort is null. A null response, or any
     * exception, posts an empty PaginationResponse(0, null, null, []) so the list observer always
     * receives a value.
     */
    fun getProductsByCategoryPaginatedV3(
        categoryId: Long?,
        aggs: JsonElement? = null,
        filters: List<Filter>? = null,
        sort: Ordering? = Ordering.defaultOrdering,
        page: Int = 0,
        brandsList: List<String>?,
        fromFilter: Boolean? = false
    ) = launch {
        try {
            val responseOverall =
                productOperations.searchProductsByCategoryV3(
                    categoryId,
                    page,
                    sort?.ordering ?: Ordering.defaultOrdering.ordering,
                    aggs,
                    50,
                    brandsList
                )
            if (responseOverall == null) {
                productListPaginated.postValue(
                    PaginationResponse(0, null, null, arrayListOf())
                )
                return@launch
            }

            lateinit var paginationResponse: PaginationResponse<Product>
            paginationResponse = responseOverall.data!!
            // Async1 and Async2 run side by side on the page and on the raw response.
            // coroutineScope waits for them and for the calls below it, and rethrows the first
            // failure, which the catch turns into onError plus an empty page.
            coroutineScope {
            val asyncCall1 = async {
                productsByCategoryPaginatedV3Async1(
                    paginationResponse,
                    this@ProductsViewModel)
            }
            val asyncCall2 = async {
                productsByCategoryPaginatedV3Async2(
                    responseOverall,
                    filters
                )
            }

            asyncCall1.await()
            asyncCall2.await()

            // The two extra loads run only for the first page of a load that did not come from a
            // filter. A null fromFilter also skips them, because null == false is false.
            if (page == 0 && fromFilter == false) {
                val asyncCall3 = async {
                    productsByCategoryPaginatedV3Async3(
                        categoryId,
                        aggs,
                        brandsList
                    )
                }
                val asyncCall4 = async {
                    productsByCategoryPaginatedV3Async4(
                        categoryId,
                        aggs,
                        brandsList
                    )
                }

                asyncCall3.await()
                asyncCall4.await()
            }
            }

            // The page is posted only after every helper in the scope above has finished.
            if(page == 0) {
                progress.postValue(false)
            }
            productListPaginated.postValue(paginationResponse)
        } catch (e: Exception) {
            onError(e)
            productListPaginated.postValue(
                PaginationResponse(0, null, null, arrayListOf())
            )
        }
    }

    /**
     * Placeholders are off, so the paged list holds only loaded products and never null slots.
     */
    private fun getDefaultPageConfig() = PagingConfig(
        pageSize = 1,
        enablePlaceholders = false
    )

    /**
     * Builds a paged product flow for ids, a category or brands. The paging source it creates also
     * reports aggregation lists, which are forwarded to productsAggregations.
     */
    fun getProductsByCategoryPaginatedSource(
        ids: List<String>? = null,
        categoryId: Long? = 0L,
        aggregations: JsonElement?,
        productsAggregations: List<ProductAggregations>? = null,
        filters: List<Filter>,
        sort: Ordering = Ordering.defaultOrdering,
        brandNames: List<String>?
    ): Flow<PagingData<Product>> {
        // Without a category, each brand name is sent as a brand aggregation
        val aggs = if ((categoryId ?: 0) == 0L) {
            (productsAggregations ?: arrayListOf()).toMutableList().also { list ->
                brandNames?.forEach { name ->
                    list.add(
                        ProductAggregations(
                            name = "brand",
                            text = "brand",
                            docCountErrorUpperBound = 0,
                            sumOtherDocCount = 0,
                            buckets = arrayListOf(
                                ProductAggregations.Bucket(
                                    key = name,
                                    docCount = 0,
                                    text = name
                                )
                            )
                        )
                    )
                }
            }
        } else {
            // When a non-zero category is given, any productsAggregations passed in are dropped
            // and no brand aggregations are built.
            arrayListOf()
        }
        // Example: categoryId null, productsAggregations null and brandNames ["A", "B"] give two
        // aggregations named brand, each holding one bucket whose key and text are the brand name,
        // with docCount 0. The source receives both this list and the raw aggregations JSON.
        val productSource =
            ProductListPagingSource(
                ids,
                categoryId,
                sort.ordering,
                aggregations,
                aggs,
                productOperations,
                filters
            )
        // The observer lives as long as the paging source, not an activity that a rotation
        // destroys, and copies each aggregation list from it into productsAggregations.
        productSource.productsAggregations.observeForever { aggs ->
            this.productsAggregations.postValue(aggs)
        }
        // pagingSourceFactory returns the single productSource built above.
        // cachedIn(viewModelScope) shares the loaded pages between collectors until the view model
        // is cleared.
        return Pager(
            config = getDefaultPageConfig(),
            pagingSourceFactory = { productSource }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * Pairs each filter with the first aggregation whose name, without the agg_terms_ prefix,
     * equals the filter's attrCode. It copies the filter's label, sortOrder and option labels onto
     * that aggregation, then returns the matched aggregations ordered by sortOrder. The
     * aggregation objects are changed in place, and aggregations that match no filter are left out
     * of the result.
     */
    fun completeProductAggregations(
        productsAggregations: List<ProductAggregations>,
        filters: List<Filter>,
        fromFilter: Boolean? = false,
    ): List<ProductAggregations> {
        // The map is keyed by filter position, so two filters that match the same aggregation put
        // it in the result twice.
        val maps: MutableMap<Int, ProductAggregations> = HashMap()
        // Example: filters color (sortOrder 2) then size (sortOrder 1), matched against
        // agg_terms_size and agg_terms_color, give maps {0: color, 1: size} and return [size,
        // color]. A null sortOrder sorts before any number.
        for (i in filters.indices) {
            val currentAggregation = productsAggregations.firstOrNull() {
                filters[i].attrCode == it.name.removePrefix("agg_terms_")
            }
            currentAggregation?.apply {
                text = filters[i].label
                sortOrder = filters[i].sortOrder
                // A bucket whose key matches no option value gets an empty text, and such buckets
                // sort ahead of labelled ones.
                buckets?.forEach {
                    val option = filters[i].options?.firstOrNull { option ->
                        it.key == option.value
                    }
                    println("##FILTER_OPTION name = ${option?.label}, sortOrder = ${option?.sortOrder}, value = ${option?.value}")
                    it.text = option?.label ?: ""
                }
                // Buckets end up ordered by their label text, ascending.
                buckets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    buckets?.sortedWith(compareBy {
                        it.text
                    })
                } else {
                    buckets?.sortedWith(compareBy {
                        it.text
                    })
                }

                maps[i] = this
            }
        }
        // Ordered by sort order; equal sort orders keep the filter position
        return ArrayList(
            maps.toSortedMap(compareBy<Int> { maps[it]?.sortOrder }.thenBy { it }).values
        )
    }

    /**
     * Labels one aggregation and its buckets from the first matching filter, as
     * completeProductAggregations does, but sorts the buckets by text in descending order. It
     * returns the same object, unchanged when no filter matches, or null when given null.
     */
    private fun getFilterInfo(it: ProductAggregations?, filters: List<Filter>) =
        it?.apply {
            filters.firstOrNull { filt ->
                filt.attrCode == name.removePrefix("agg_terms_")
            }?.let { filter ->
                text = filter.label
                buckets?.forEach { bucket ->
                    val option = filter.options?.firstOrNull { option ->
                        bucket.key == option.value
                    }
                    bucket.text = option?.label ?: ""
                }
                buckets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    buckets?.sortedWith(compareByDescending {
                        it.text
                    })
                } else {
                    buckets?.sortedWith(compareByDescending {
                        it.text
                    })
                }
            }
        }

    /**
     * Passes every argument, together with this view model, on to
     * getProductsFilteredByCategoryPaginatedCoroutine.
     */
    fun getProductsFilteredByCategoryPaginated(
        categoryId: Long?,
        aggs: JsonElement?,
        filters: List<Filter>? = null,
        aggregations: List<ProductAggregations>,
        sort: Ordering = Ordering.defaultOrdering,
        page: Int = 0,
        pageSize: Int = 50,
        brandNames: List<String>?,
    ) = launch {
        getProductsFilteredByCategoryPaginatedCoroutine(
            page,
            this@ProductsViewModel,
            categoryId,
            sort,
            aggs,
            aggregations,
            pageSize,
            brandNames,
            filters
        )
    }

    /**
     * Works like getProductsByCategoryPaginatedV3, but takes a list of categories and sends the
     * selected aggregations to filterProductsByCategoryV4. The page size is fixed at 50, and a
     * null response or any exception posts an empty page.
     */
    fun getProductsByCategoryPaginatedV4(
        categoryIds: List<Long>?,
        aggs: JsonElement? = null,
        filters: List<Filter>? = null,
        aggregations: List<ProductAggregations>,
        sort: Ordering? = Ordering.defaultOrdering,
        page: Int = 0,
        brandsList: List<String>?
    ) = launch {
        try {
            val responseOverall =
                productOperations.filterProductsByCategoryV4(
                    categoryIds,
                    page,
                    sort?.ordering ?: Ordering.defaultOrdering.ordering,
                    aggs,
                    aggregations,
                    50,
                    brandsList
                )
            if (responseOverall == null) {
                productListPaginated.postValue(
                    PaginationResponse(0, null, null, arrayListOf())
                )
                return@launch
            }


            lateinit var paginationResponse: PaginationResponse<Product>
            paginationResponse = responseOverall.data!!
            coroutineScope {
            val asyncCall1 = async {
                // The helper receives a Ref holder around the page. What is posted later is the
                // local paginationResponse, not the holder's element, so only changes made inside
                // that page object reach productListPaginated.
                productsByCategoryPaginatedV4Async1(
                    Ref.ObjectRef<PaginationResponse<Product>>().apply { element = paginationResponse })
            }

            asyncCall1.await()


            // Async2 runs only for a first page with no selected aggregations, and it finishes
            // before Async3 and Async4 start. Those two run for every first page.
            if (page == 0 && aggregations.isEmpty()) {
                val asyncCall2 = async {
                    productsByCategoryPaginatedV4Async2(
                        responseOverall,
                        filters
                    )
                }

                asyncCall2.await()
            }

            if(page == 0) {
                val asyncCall3 = async {
                    productsByCategoryPaginatedV4Async3(
                        categoryIds,
                        aggs,
                        aggregations,
                        brandsList
                    )
                }
                val asyncCall4 = async {
                    productsByCategoryPaginatedV4Async4(
                        categoryIds,
                        aggs,
                        aggregations,
                        brandsList
                    )
                }

                asyncCall3.await()
                asyncCall4.await()
            }
            }

            if(page == 0) {
                progress.postValue(false)
            }
            productListPaginated.postValue(paginationResponse)
        } catch (e: Exception) {
            onError(e)
            productListPaginated.postValue(
                PaginationResponse(0, null, null, arrayListOf())
            )
        }
    }

    /**
     * Delegates to getProductsByBrandPaginatedCoroutine. Here brandNames is a Boolean rather than
     * a list, and it is passed on unchanged.
     */
    fun getProductsByBrandPaginated(
        brandId: Long,
        aggregations: JsonElement?, filters:
        List<Filter>,
        sort: Ordering = Ordering.defaultOrdering,
        page: Int = 0,
        pageSize: Int = 50,
        brandNames: Boolean? = true
    )
    = launch {
        getProductsByBrandPaginatedCoroutine(
            page,
            brandId,
            sort,
            aggregations,
            pageSize,
            filters,
            brandNames
        )
    }

    /**
     * Does the same as getProductsByBrandPaginated for several brand ids given as strings, and
     * also passes on any productsAggregations already known.
     */
    fun getProductsByBrandListPaginated(
        brandIds: List<String>,
        aggregations: JsonElement?, filters:
        List<Filter>,
        sort: Ordering = Ordering.defaultOrdering,
        page: Int = 0,
        pageSize: Int = 50,
        brandNames: Boolean? = true,
        productsAggregations: List<ProductAggregations>? = null
    )
    = launch {
        getProductsByBrandListPaginatedCoroutine(
            page,
            brandIds,
            sort,
            aggregations,
            pageSize,
            productsAggregations,
            filters,
            brandNames
        )
    }

    /**
     * The filtered brand page, with the selected aggregations, is left to
     * getProductsFilteredByBrandPaginatedCoroutine.
     */
    fun getProductsFilteredByBrandPaginated(
        brandId: Long,
        aggs: JsonElement?,
        aggregations: List<ProductAggregations>,
        filters: List<Filter>,
        sort: Ordering = Ordering.defaultOrdering,
        page: Int = 0,
        pageSize: Int = 50
    )
    = launch {
        getProductsFilteredByBrandPaginatedCoroutine(
            page,
            brandId,
            aggregations,
            sort,
            aggs,
            pageSize
        )
    }

    /**
     * Delegates to getProductsFilteredByListOfBrandsPaginatedCoroutine with the chosen brand
     * buckets and this view model.
     */
    fun getProductsFilteredByListOfBrandsPaginated(
        bucketList: List<ProductAggregations.Bucket>,
        aggs: JsonElement?,
        aggregations: List<ProductAggregations>,
        filters: List<Filter>,
        sort: Ordering = Ordering.defaultOrdering,
        page: Int = 0,
        pageSize: Int = 50
    ) =
        launch {
            getProductsFilteredByListOfBrandsPaginatedCoroutine(
                page,
                this@ProductsViewModel,
                bucketList,
                aggregations,
                sort,
                aggs,
                pageSize
            )
        }

    /**
     * Loads one product by SKU, then its reviews, its reward for the customer group, its countdown
     * timer and its delivery date, posting each to its own field. productDetail is posted last.
     * When no product comes back, null is posted and progress is lowered.
     */
    fun getProductDetail(productSku: String, groupId: Long?) = launch {
        progress.postValue(true)
        val productResponse = productOperations.getProductDetail(productSku)?.data
        if (productResponse == null) {
            productDetail.postValue(null)
            progress.postValue(false)
            return@launch
        }
        // The reviews are set on the product's ratings and are also posted to reviews.
        val reviewsResponse = productOperations.getReviewsByProductList(arrayListOf(productResponse))
        productResponse.ratings = reviewsResponse
        reviews.postValue(reviewsResponse)
        // A null groupId is sent as "0".
        val reward = productOperations.getProductRewards(productResponse.id, (groupId ?: 0L).toString())
        productReward.postValue(reward)
        progress.postValue(false)
        // This call only subscribes. The timer reaches offerCountdownTimer whenever it arrives,
        // which can be after productDetail.
        getOfferCountDownTimer(productResponse)
        val deliveryTime = productOperations.getDeliveryDate(productResponse.id)
        // A null delivery time leaves whatever value deliveryTimeLiveData held before.
        if (deliveryTime != null)
            deliveryTimeLiveData.postValue(deliveryTime)
        productDetail.postValue(productResponse)
        progress.postValue(false)
    }

    /**
     * Follows the same steps as getProductDetail but looks the product up by numeric id, and
     * reports on productDetailById whether it was found.
     */
    fun getProductDetailById(productId: Long, groupId: Long?) = launch {
        progress.postValue(true)
        val productsResponse = productOperations.getProductsByIds(arrayListOf(productId.toString()))
        if (productsResponse == null || productsResponse.isEmpty()) {
            productDetailById.postValue(true)
            productDetail.postValue(null)
            progress.postValue(false)
            return@launch
        }
        // Only the first product in the response is used.
        val productResponse = productsResponse.get(0)
        val reviewsResponse = productOperations.getReviewsByProductList(arrayListOf(productResponse))
        val reward = productOperations.getProductRewards(productResponse.id, (groupId ?: 0L).toString())
        productReward.postValue(reward)
        productResponse.ratings = reviewsResponse
        reviews.postValue(reviewsResponse)
        progress.postValue(false)
        getOfferCountDownTimer(productResponse)
        val deliveryTime = productOperations.getDeliveryDate(productResponse.id)
        if (deliveryTime != null)
            deliveryTimeLiveData.postValue(deliveryTime)
        productDetailById.postValue(false)
        productDetail.postValue(productResponse)
        progress.postValue(false)
    }

    /**
     * Loads reviews, reward, countdown timer and delivery time for a product the caller already
     * holds. It leaves progress alone and does not post productDetail, and it replaces ratings on
     * the caller's own object.
     */
    fun getProductRequiredInfo(product: Product, groupId: Long?) =
        launch {
            val reviewsResponse =
                productOperations.getReviewsByProductList(arrayListOf(product))
            val reward =
                productOperations.getProductRewards(product.id, (groupId ?: 0L).toString())
            productReward.postValue(reward)
            product.ratings = reviewsResponse
            reviews.postValue(reviewsResponse)
            getOfferCountDownTimer(product)
            val deliveryTime = productOperations.getDeliveryDate(product.id)
            if (deliveryTime != null) {
                deliveryTimeLiveData.postValue(deliveryTime)
            }
        }

    /**
     * Rx counterpart of the review load: the list is posted when the subscription emits, and the
     * subscription is handed to setDisposable.
     */
    fun getReviewsByProduct(product: Product) {
        setDisposable(productOperations.getReviewsByProductListObservable(arrayListOf(product)).subscribe({ reviewsList ->
            reviews.postValue(reviewsList)
        }, {
            onError(it)
        }))
    }

    /**
     * progress is raised with value, so this has to be called on the main thread. success and the
     * lowered progress are posted only when the request completes, and failures go to onError.
     */
    fun addReview(review: AddReview, token: String) {
        progress.value = true
        setDisposable(productOperations.addReview(review, token).subscribe({
            success.postValue(true)
            progress.postValue(false)
        }, {
            onError(it)
        }))
    }

    /**
     * Raises stockProgress and subscribes to the stock request. The success and failure handler
     * objects receive this view model and decide what gets posted.
     */
    fun checkProductStock(product: Product) = launch {
        stockProgress.value = true
        setDisposable(
            productOperations.getProductStock(product)
                .subscribe(
                    CheckProductStockSuccess(this@ProductsViewModel),
                    CheckProductStockFailure(this@ProductsViewModel)
                )
        )
    }

    /**
     * Same subscription as checkProductStock, but with the configurable-product handlers and
     * without raising stockProgress.
     */
    fun checkProductStockConfigurable(product: Product) =
        launch {
            setDisposable(
            productOperations.getProductStock(product)
                .subscribe(
                    CheckProductStockConfigurableSuccess(this@ProductsViewModel),
                    CheckProductStockConfigurableFailure(this@ProductsViewModel)
                )
            )
        }

    /**
     * Each call starts its own collector. debounce(500) handles a stock value only after 500 ms
     * pass with no newer one. For example, values at 0 ms and 200 ms yield only the second,
     * handled at 700 ms. collectLatest cancels a handle call that is still running when a newer
     * value arrives.
     */
    fun checkProductStockV2(product: Product) =
        viewModelScope
            .launch {
                productOperations.getProductStockV2(product)
                    .debounce(500)
                    .collectLatest { ProductStockV2Handler(this@ProductsViewModel).handle(it) }
            }

    /**
     * Starts the home screen loads, with the trending, Nosto and best-selling blocks given null
     * aggregations and no filters.
     */
    fun getHomeData(
        aggs: JsonElement?,
        aggregations: List<ProductAggregations>
    ) =
        launch {
            // The six home loads start without waiting for each other, and they can finish in any
            // order.
            getHomeCategoryCarousel()
            getHomeCarousel()
            getHomeBlock()
            getTrendingNowBlock(null, null)
            getNostoBlock(null, null)
            getProductsBestSelling(null, null, arrayListOf())
        }

    /**
     * The list is set with value inside launch, which works only when launch runs this on the main
     * thread.
     */
    private fun getHomeCategoryCarousel() = launch {
        categoryCarouselItemList.value = productOperations.getHomeCategoryCarouselSlider()
    }

    private fun getHomeCarousel() {
        // A null slider response is posted as an empty list.
        setDisposable(productOperations.getHomeSlider().subscribe({ response ->
            carouselItemList.postValue(response ?: arrayListOf())
        }, {
            onError(it)
        }))
    }

    /**
     * The best-selling load is left to BestSellingLoader, which receives this view model.
     */
    fun getProductsBestSelling(
        aggregations: JsonElement?,
        productsAggregations: List<ProductAggregations>?,
        filters: List<Filter>,
        sort: Ordering = Ordering.defaultOrdering,
        fromFilter: Boolean = false
    ) = launch {
        BestSellingLoader(
            fromFilter,
            this@ProductsViewModel,
            productsAggregations,
            sort,
            aggregations,
            filters
        ).run()
    }

    /**
     * Keeps the special offers whose categories include parentCategory, sorts them and attaches
     * their reviews by productId before posting them. Offers with a null category list are
     * dropped.
     */
    fun getProductsSpecialOffers(parentCategory: Long) =
        launch {
            // The sort key is the discount percentage, smallest first. For example, price 100 with
            // finalPrice 80 gives 20, and price 50 with 45 gives 10, so the second offer comes
            // first. A null price makes the divisor 0.0, which gives -Infinity, or NaN when
            // finalPrice is also 0.
            val allSpecials =
                productOperations.getSpecialOffers()?.filter {
                    it.category?.any { category ->
                        category.id == parentCategory
                    } ?: false
                }?.sortedBy { value ->
                    if (Build.VERSION.SDK_INT >= 24) {
                        ((value.price ?: 0.0) - (value.finalPrice
                            ?: 0.0)) / (value.price ?: 0.0) * 100
                    } else {
                        // Below API 24 every key is 0.0, and because sortedBy is stable the
                        // server's order is kept.
                        0.0
                    }
                }
            // When getSpecialOffers returns null, this block is skipped and an empty list is
            // posted below.
            allSpecials?.apply {
                val response =
                    productOperations.getReviewsByProductList(this)
                this.forEach { p ->
                    val ratingsByProduct: MutableList<Review> = mutableListOf()
                    response.forEach() { r ->
                        if (r.productId == p.id)
                            ratingsByProduct.add(r)
                    }
                    p.ratings = ratingsByProduct
                }
                productsSpecialOffers.postValue(this)
                return@launch
            }
            productsSpecialOffers.postValue(arrayListOf())
        }

    /**
     * Overload that leaves the category special offers, with aggregations and filters, to
     * getProductsSpecialOffersCoroutine.
     */
    fun getProductsSpecialOffers(
        categoryId: Long,
        aggregations: JsonElement?,
        productsAggregations: List<ProductAggregations>?,
        filters: List<Filter> = arrayListOf(),
        sort: Ordering = Ordering.defaultOrdering,
        fromFilter: Boolean = false
    ) = launch {
        getProductsSpecialOffersCoroutine(
            fromFilter,
            productsAggregations,
            sort,
            aggregations,
            filters,
            categoryId
        )
    }

    private fun getHomeBlock() {
        setDisposable(productOperations.getHomeBlock().subscribe({ homeBlock ->
            homeBlockLiveData.postValue(homeBlock)
        }, {
            onError(it)
        }))
    }

    /**
     * The Nosto block is loaded by ProductsNostoBlockLoader, which receives this view model.
     */
    fun getNostoBlock(
        aggregations: JsonElement?,
        productsAggregations: List<ProductAggregations>?,
        filters: List<Filter> = arrayListOf(),
        sort: Ordering = Ordering.defaultOrdering,
        fromFilter: Boolean = false
    ) = launch {
        ProductsNostoBlockLoader(
            fromFilter,
            this@ProductsViewModel,
            productsAggregations,
            sort,
            aggregations,
            filters
        ).load()
    }

    /**
     * The trending block, with the given aggregations, sort and filters, is left to
     * getTrendingNowBlockCoroutine.
     */
    fun getTrendingNowBlock(
        aggregations: JsonElement?,
        productsAggregations: List<ProductAggregations>?,
        filters: List<Filter> = arrayListOf(),
        sort: Ordering = Ordering.defaultOrdering,
        fromFilter: Boolean = false
    ) = launch {
        getTrendingNowBlockCoroutine(
            fromFilter,
            productsAggregations,
            aggregations,
            sort,
            filters
        )
    }

    /**
     * progress is raised on the calling thread. onSeenCheaperSuccess and the lowered progress are
     * posted only after the price-match request succeeds.
     */
    fun sendCheaperForm(priceCheaper: PriceCheaper) {
        progress.value = true
        setDisposable(productOperations.sendPriceMatch(priceCheaper).subscribe({
            onSeenCheaperSuccess.postValue(true)
            progress.postValue(false)
        }, {
            onError(it)
        }))
    }

    /**
     * Subscribes and returns at once, so callers go on before the timer is posted.
     */
    private fun getOfferCountDownTimer(product: Product) {
        setDisposable(productOperations.getCountdownTimer(product.id).subscribe({ timer ->
            offerCountdownTimer.postValue(timer)
        }, {
            onError(it)
        }))
    }

    /**
     * Fetches the products for the given SKUs and waits while loadProductRatings handles them. An
     * exception from either call goes to onError and posts null to productListByIds.
     */
    fun getProductsBySkus(productLink: List<String>) = launch {
        try {
            val response = productOperations.getProductsBySkus(productLink)
            async {
                loadProductRatings(response)
            }.await()
        } catch (e: Exception) {
            onError(e)
            productListByIds.postValue(null)
        }

    }

    /**
     * Returns the Deferred without awaiting it. A caller that needs the delivery times has to
     * await it to know when ProductDeliveryTimesLoader has finished with the list.
     */
    fun getDeliveryTimes(listFiltered: ArrayList<Product>) =
        async {
            ProductDeliveryTimesLoader(listFiltered, this@ProductsViewModel).load()
        }
}
