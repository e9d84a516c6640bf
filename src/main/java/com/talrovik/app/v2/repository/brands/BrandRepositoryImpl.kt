/*
 * Loads brands as a cold Flow that emits one DataState: Success with the list and HTTP code, or an
 * error state chosen by exception type.
 */
package com.talrovik.app.v2.repository.brands

import com.talrovik.app.domain.Brand
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.v2.response.DataState
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BrandRepositoryImpl constructor(
    private val brandsService: BrandsService
): IBrandRepository {
    override suspend fun getBrands(): Flow<DataState<List<Brand>>> {
        return flow {
            try {
                val brands = brandsService.getBrands(ServiceConstants.CURRENT_INDEX_NAME)
                // A missing body or data gives an empty list, so a 404 still emits Success with an
                // empty list and code 404.
                emit(DataState.Success(brands.body()?.data?.toMutableList() ?: mutableListOf(), brands.code()))
            } catch (e: Throwable) {
                // An IOException maps to NetworkError, and any other Throwable maps to
                // GenericError.
                emit(
                    if (e is IOException) DataState.NetworkError(e)
                    else DataState.GenericError(e)
                )
            }
        }
    }
}
