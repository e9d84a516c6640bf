/*
 * Contract for loading all brands as a Flow of DataState-wrapped lists.
 */
package com.talrovik.app.v2.repository.brands

import com.talrovik.app.domain.Brand
import com.talrovik.app.v2.response.DataState
import kotlinx.coroutines.flow.Flow

interface IBrandRepository {
    suspend fun getBrands(): Flow<DataState<List<Brand>>>
}
