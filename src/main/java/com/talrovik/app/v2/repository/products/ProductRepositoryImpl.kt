/*
 * Wraps each ProductService call in a cold flow that emits one DataState: Success with the slider
 * items, or an error wrapper when the call throws. Every collection repeats the request.
 */
package com.talrovik.app.v2.repository.products

import com.talrovik.app.domain.HomeSlider
import com.talrovik.app.domain.SliderItem
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.v2.response.DataState
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ProductRepositoryImpl(
    private val productService: ProductService
) : IProductRepository {
    override suspend fun getHomeSlider(): Flow<DataState<List<SliderItem>?>> {
        return flow {
            try {
                // Retrofit does not throw on HTTP error statuses here, so a 404 emits Success with
                // code 404 and null items.
                val response = productService.getHomeCarrousel(ServiceConstants.CURRENT_INDEX_NAME)
                val slider = response.body() as HomeSlider?
                emit(DataState.Success(slider?.items, response.code()))
            } catch (e: Throwable) {
                // An IOException, such as a failed connection or timeout, maps to NetworkError;
                // any other throwable maps to GenericError.
                val error = if (e is IOException) {
                    DataState.NetworkError(e)
                } else {
                    DataState.GenericError(e)
                }
                emit(error)
            }
        }
    }

    override suspend fun getHomeCategoryCarouselSlider(): Flow<DataState<List<SliderItem>?>> {
        return flow {
            try {
                // Returning the body type makes Retrofit throw HttpException on non-2xx statuses;
                // that is not an IOException, so it becomes GenericError.
                val slider = productService.getCategoryCarousel(ServiceConstants.CURRENT_INDEX_NAME)
                // The service returns the body directly, so no status code is available; report 200.
                emit(DataState.Success(slider.items, 200))
            } catch (e: Throwable) {
                val error = if (e is IOException) {
                    DataState.NetworkError(e)
                } else {
                    DataState.GenericError(e)
                }
                emit(error)
            }
        }
    }
}
