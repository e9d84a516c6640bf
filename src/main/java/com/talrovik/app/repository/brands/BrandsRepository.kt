/*
 * Fetches brand lists through the Retrofit service that the DkAuthRestServiceClient base class
 * exposes. The getBrands call is an RxJava Single that does its work on the io scheduler and
 * delivers results on the Android main thread. The three suspend variants catch any exception, log
 * it through ErrorResponse and return an empty list. Because of that, a failed request looks the
 * same to a caller as a request that found no brands.
 */
package com.talrovik.app.repository.brands

import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.BrandByCategory
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ErrorResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

class BrandsRepository : DkAuthRestServiceClient<BrandsServiceApi>(), IBrandsOperations {

    override fun getApiUrl(): String = ServiceConstants.getApiUrl()

    init {
        // build() runs during construction, before any of the methods below can be called on the
        // instance.
        build()
    }

    override fun getBrands(): Single<List<Brand>> {
        // The apiError() operator is lifted before map, and null data becomes an empty list.
        // singleOrError() fails if the Observable completes without an item or emits more than
        // one.
        return service.getBrands(ServiceConstants.CURRENT_INDEX_NAME)
            .lift(apiError())
            .map { it.data?.toList() ?: ArrayList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override suspend fun getBrandsV2(): List<Brand> {
        return try {
            // The fixed size of 1000 caps how many brands come back in one call. This method has
            // no withContext, unlike the two below.
            service.getBrandsV2(ServiceConstants.getCurrentStoreCode(), 1000).result
        } catch (ex: Exception) {
            // For HTTP failures the error Response is logged. Other exceptions are logged only
            // when their message is non-null, so an exception with a null message is silently
            // turned into an empty list.
            if (ex is HttpException) {
                ErrorResponse.logOnCrashlytics(ex.response() as Response<*>)
            } else {
                ex.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
            }
            arrayListOf()
        }
    }

    override suspend fun getBrandsByCategory(categoryId: Long): List<BrandByCategory> =
        withContext(Dispatchers.IO) {
            try {
                // This call uses the index name, while getBrandsV2 uses the store code.
                service.getBrandById(ServiceConstants.CURRENT_INDEX_NAME, categoryId).result
            } catch (ex: Exception) {
                if (ex is HttpException) {
                    ErrorResponse.logOnCrashlytics(ex.response() as Response<*>)
                } else {
                    ex.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                }
                arrayListOf()
            }
        }

    override suspend fun getBrandsByCategoryV2(categoryId: Long): List<Brand> =
        withContext(Dispatchers.IO) {
            try {
                service.getBrandByCategoryIdV2(ServiceConstants.CURRENT_INDEX_NAME, categoryId).result
            } catch (ex: Exception) {
                if (ex is HttpException) {
                    ErrorResponse.logOnCrashlytics(ex.response() as Response<*>)
                } else {
                    ex.message?.let { ErrorResponse.logMessageOnCrashlytics(it) }
                }
                arrayListOf()
            }
        }
}
