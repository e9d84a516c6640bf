/*
 * Declares brand lookups: one RxJava Single for the full list, and three suspend functions for the
 * full list and the per-category lists.
 */
package com.talrovik.app.repository.brands

import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.BrandByCategory
import io.reactivex.Single

interface IBrandsOperations {

    fun getBrands(): Single<List<Brand>>

    suspend fun getBrandsV2(): List<Brand>

    suspend fun getBrandsByCategory(categoryId: Long): List<BrandByCategory>

    suspend fun getBrandsByCategoryV2(categoryId: Long): List<Brand>
}
