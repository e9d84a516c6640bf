/*
 * Contract for category lookups: the root category, a list by ids, or one by url key, each
 * returned as a Single.
 */
package com.talrovik.app.repository.category

import com.talrovik.app.domain.Category
import io.reactivex.Single

interface ICategoryOperations {

    fun getAllCategories(): Single<List<Category>>

    fun searchCategoriesByIds(ids: List<Long>): Single<List<Category>>

    fun getCategoryDetail(urlKey: String): Single<Category>
}
