package com.talrovik.app.repository.product

import com.talrovik.app.domain.Category
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

class ProductRepository : DkAuthRestServiceClient<ProductServiceApi>(), IProductOperations {

    private val TAG = "ProductRepository"

    init {
        // Runs after the superclass constructor and before any method here, so the shared service
        // is built before any call uses it.
        build()
    }

    override fun getApiUrl(): String {
        return ServiceConstants.apiUrl
    }

    /**
     * Obtiene los sliders de la pantalla home
     */
    override fun getHomeSlider(): Single<List<SliderItem>> {

        // The service call is not a Single, so singleOrError converts it: no item emits
        // NoSuchElementException and more than one emits IllegalArgumentException. apiError() is
        // lifted before map, so error responses are turned into errors before items is read.
        return service.getHomeCarrousel(ServiceConstants.CURRENT_INDEX_NAME)
            .lift(apiError())
            .map { response -> response.items }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override suspend fun getHomeCategoryCarouselSlider(): List<SliderItem?> {

        return withContext(Dispatchers.IO) {
            // Any exception is swallowed and an empty list is returned, so callers never see a
            // failure. They only see no sliders.
            try {
                service.getCategoryCarousel(ServiceConstants.CURRENT_INDEX_NAME).items
            } catch (e: Exception) {
                // HTTP failures log the raw error response. Other exceptions are logged by
                // message, and those with a null message are not logged at all.
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
                } else if (e.message != null) {
                    ErrorResponse.logMessageOnCrashlytics(e.message!!)
                }
                ArrayList<SliderItem?>()
            }
        }
    }

    /**
     * Obtiene los productos por categoria con filtro y ordenamiento
     * @param categoryId id numerario de una categoria
     * @param from posición inicial de los resultados
     * @param sort ordenamiento de la búsqueda
     * @param aggs agregaciones de la búsqueda
     * @param pageSize cantidad de registros por pagina
     */
    override suspend fun searchProductsByCategory(
        categoryId: Long,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        pageSize: Int
    ) =
        withContext(Dispatchers.Default) {
            try {
                service.searchProductsByCategory(
                    ServiceConstants.CURRENT_INDEX_NAME,
                    getSearchProductsByCategoryQueryString(categoryId, aggs),
                    sort,
                    from,
                    pageSize
                )
            } catch (e: Exception) {
                if (e is HttpException) {
                    ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
                } else if (e.message != null) {
                    ErrorResponse.logMessageOnCrashlytics(e.message!!)
                }
                // Null is the only failure signal; callers must treat null as a failed search, not
                // as an empty result.
                null
            }
        }

    /**
     * Obtiene los productos por categoria y marcas con ordenamiento
     * @param categoryId id numerario de una categoria
     * @param from posición inicial de los resultados
     * @param sort ordenamiento de la búsqueda
     * @param aggs agregaciones de la búsqueda
     * @param pageSize cantidad de registros por pagina
     * @param brands marcas por las que se filtra
     */
    override suspend fun searchProductsByCategoryV3(
        categoryId: Long?,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        pageSize: Int,
        brands: List<String>?
    ) = withContext(Dispatchers.Default) {
        // A null categoryId becomes a null list rather than an empty one, so the query builder
        // receives the same null it would get from searchProductsByCategoryV4.
        val categoryIds = categoryId?.let { listOf(it) }
        try {
            service.searchProductsByCategory(
                ServiceConstants.CURRENT_INDEX_NAME,
                getSearchProductsByCategoryQueryStringV3(
                    categoryIds,
                    brands,
                    aggs
                ),
                sort,
                from,
                pageSize
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
            } else if (e.message != null) {
                ErrorResponse.logMessageOnCrashlytics(e.message!!)
            }
            null
        }
    }

    /**
     * Obtiene los productos por una lista de categorias y marcas con ordenamiento
     * @param categoryId ids numerarios de las categorias
     * @param from posición inicial de los resultados
     * @param sort ordenamiento de la búsqueda
     * @param aggs agregaciones de la búsqueda
     * @param aggregations agregaciones de producto; no se usan en la consulta
     * @param pageSize cantidad de registros por pagina
     * @param brands marcas por las que se filtra
     */
    override suspend fun searchProductsByCategoryV4(
        categoryId: List<Long>?,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        aggregations: List<ProductAggregations>,
        pageSize: Int,
        brands: List<String>?
    ) = withContext(Dispatchers.Default) {
        // Same request and failure handling as searchProductsByCategoryV3. The aggregations
        // argument does not reach the request.
        return@withContext try {
            service.searchProductsByCategory(
                ServiceConstants.CURRENT_INDEX_NAME,
                getSearchProductsByCategoryQueryStringV3(
                    categoryId,
                    brands,
                    aggs
                ),
                sort,
                from,
                pageSize
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
            } else if (e.message != null) {
                ErrorResponse.logMessageOnCrashlytics(e.message!!)
            }
            null
        }
    }

    /**
     * Realiza una búsqueda filtrando por una lista de categorias y paginado
     * @param categoryIdList categorias buscadas
     * @param from posición inicial de los resultados
     * @param sort no se usa; la búsqueda se envía sin ordenamiento
     * @param aggs agregaciones de la búsqueda
     * @param pageSize cantidad de registros por página
     */
    override suspend fun searchProductsByCategoryIds(
        categoryIdList: List<Category>,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        pageSize: Int
    ) = withContext(Dispatchers.IO) {
        try {
            // An empty string is always sent as the sort, whatever sort the caller passed.
            service.searchProductsByCategory(
                ServiceConstants.CURRENT_INDEX_NAME,
                getSearchProductsByCategoryIdsQueryString(
                    categoryIdList,
                    aggs
                ),
                "",
                from,
                pageSize
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
            } else if (e.message != null) {
                ErrorResponse.logMessageOnCrashlytics(e.message!!)
            }
            null
        }
    }

    /**
     * Realiza una búsqueda filtrando por una lista de brand_ids y paginado
     * @param brandIds identificadores de marcas
     * @param from posición inicial de los resultados
     * @param sort ordenamiento de la búsqueda
     * @param aggs agregaciones de la búsqueda
     * @param pageSize cantidad de registros por página
     */
    override suspend fun searchProductsByBrand(
        brandIds: List<String>,
        from: Int,
        sort: String,
        aggs: JsonElement?,
        pageSize: Int
    ) = withContext(Dispatchers.IO) {
        try {
            // Brand searches go through the same category search endpoint; only the query string
            // built from brandIds differs.
            service.searchProductsByCategory(
                ServiceConstants.CURRENT_INDEX_NAME,
                getSearchProductsByBrandQueryString(
                    brandIds,
                    aggs
                ),
                sort,
                from,
                pageSize
            )
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response() as Response<Any>)
            } else if (e.message != null) {
                ErrorResponse.logMessageOnCrashlytics(e.message!!)
            }
            null
        }
    }



}
