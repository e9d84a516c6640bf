package com.talrovik.app.repository.product

import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductStock
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.request.AddReview
import com.talrovik.app.service.request.Pagination
import com.talrovik.app.service.request.ReviewPost
import com.talrovik.app.service.response.AutoCompleteData
import com.talrovik.app.service.response.ElasticSearchResponseProductDetail
import com.talrovik.app.service.response.SearchProductsResponse
import com.talrovik.app.utils.ip
import com.talrovik.app.v2.response.DataState
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

class ProductRepository: DkAuthRestServiceClient<ProductServiceApi>(),
    IProductOperations {

    override suspend fun getProductsBySkus(skus: List<String>): List<Product> =
        withContext(Dispatchers.IO) {
            try {
                val api = getService()
                val currentIndexName = ServiceConstants.CURRENT_INDEX_NAME
                val s = searchProductsBySkusQueryString(skus)
                // A null payload and any thrown exception both yield an empty list, so callers
                // cannot tell a failure from no matching SKUs.
                api.searchProductsByIds(currentIndexName, s)
                    .data?.results ?: arrayListOf<Product>()
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf<Product>()
            }
        }

    override suspend fun getProductsByParentSku(sku: String): Product? =
        withContext(Dispatchers.IO) {
            try {
                val api = getService()
                val currentIndexName = ServiceConstants.CURRENT_INDEX_NAME
                val s = getProductByParentSkuQueryString(sku)
                api.searchProductsByIds(currentIndexName, s)
                    .data?.results?.get(0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    override suspend fun getProductDetail(sku: String): ElasticSearchResponseProductDetail =
        withContext(Dispatchers.IO) {
           // This method has no try/catch, so network and parsing errors reach the caller.
           return@withContext getService().getProductDetail(sku)
        }

    override fun addReview(review: AddReview, token: String): Completable {
        val post = ReviewPost(review, token, ip)
        // ignoreElements drops the response body, so subscribers only see completion or an error,
        // delivered on the main thread.
        return getService().addReview(ServiceConstants.currentStoreCode, post).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).ignoreElements()
    }

    override fun getProductStock(product: Product): Single<ProductStock> {
        // singleOrError fails if the stock call emits nothing or more than one item.
        return getService().checkStock(product.sku, ServiceConstants.currentStoreCode)
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override suspend fun getProductStockV2(product: Product): Flow<DataState<ProductStock>> {
        // debounce(500) only passes a value once 500 ms pass with no newer one, or when the flow
        // ends. If the response arrives within 500 ms, Loading is dropped and collectors see only
        // the result.
        return flow {
            try {
                emit(DataState.Loading)
                val response = getService().checkStockV2(product.sku, ServiceConstants.currentStoreCode)
                // The status code is always 200 here, not read from the response.
                emit(DataState.Success(response.result, 200))
            } catch (throwable: Throwable) {
                when (throwable) {
                    is HttpException -> {
                        val response = ErrorResponse.create(throwable.response() as Response<out Any>)
                        ApiError(8, response.error)
                    }
                    else -> {
                        throwable.message?.let {
                            ErrorResponse.logMessageOnCrashlytics(it)
                        }
                    }
                }
                // HttpException is not an IOException, so HTTP failures end up as GenericError.
                // Only I/O failures become NetworkError.
                val exception = when(throwable) {
                    is IOException -> DataState.NetworkError(throwable)
                    else -> DataState.GenericError(throwable)
                }
                emit(exception)
            }
        }.debounce(500)
    }

    override suspend fun searchProducts(
        search: String,
        categoryValues: List<String>?,
        pagination: Pagination,
    ): SearchProductsResponse = withContext(Dispatchers.IO) {
        try {
            getService().searchProducts(
                ServiceConstants.currentStoreCode,
                getSearchProductsQueryString(search, categoryValues, pagination.pageSize, pagination.page)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure, searches return an empty result instead of an error.
            SearchProductsResponse(null, arrayListOf())
        }
    }

    override suspend fun searchAutoCompleteProducts(
        search: String
    ): AutoCompleteData = withContext(Dispatchers.IO) {
        try {
            getService().searchAutoCompleteProducts(
                ServiceConstants.currentStoreCode,
                // no category filter, first page of three suggestions
                getAutoCompleteSearchProductsQueryString(search, null, 3, 0)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            AutoCompleteData(arrayListOf(), arrayListOf())
        }
    }
}
