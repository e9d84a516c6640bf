/*
 * Declares the contract for loading the home and category carousel items as flows of DataState
 * results.
 */
package com.talrovik.app.v2.repository.products

import com.talrovik.app.domain.SliderItem
import com.talrovik.app.v2.response.DataState
import kotlinx.coroutines.flow.Flow

interface IProductRepository {

    suspend fun getHomeSlider(): Flow<DataState<List<SliderItem>?>>

    suspend fun getHomeCategoryCarouselSlider(): Flow<DataState<List<SliderItem>?>>

}
