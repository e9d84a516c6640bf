/*
 * Fetches categories from an Elasticsearch-style search endpoint by building JSON query strings
 * and passing them to CategoryServiceApi. Each public method runs the request on the io scheduler
 * and delivers results on the Android main thread. It then turns the Observable into a Single with
 * singleOrError. The init block calls build() at construction, before any method can call
 * getService().
 */
package com.talrovik.app.repository.category

import com.talrovik.app.domain.Category
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoryRepository : DkAuthRestServiceClient<CategoryServiceApi>(), ICategoryOperations {
    private val TAG: String = "CategoryRepository"

    companion object {
        /**
         * Id that getAllCategories puts in its filter, so that call returns the category with id 2
         * rather than every category.
         */
        const val ROOT_ID = 2L
    }

    init {
        build()
    }

    override fun getApiUrl(): String {
        return ServiceConstants.apiUrl
    }

    override fun getAllCategories(): Single<List<Category>> {
        // Any failure becomes an empty list here, while searchCategoriesByIds lets errors reach
        // the subscriber.
        return getService().searchCategories(ServiceConstants.CURRENT_INDEX_NAME, getCategoryQueryString(arrayListOf(ROOT_ID)))
                .map { it.data?.toList() ?: ArrayList() }
                .onErrorReturn { ArrayList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
    }

    override fun searchCategoriesByIds(ids: List<Long>): Single<List<Category>> {
        return getService().searchCategories(ServiceConstants.CURRENT_INDEX_NAME, getCategoryQueryString(ids))
                .map { it.data?.toList() ?: ArrayList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
    }

    override fun getCategoryDetail(urlKey: String): Single<Category> {
        // Anything after the first "?" is cut before it goes into the query, so "shoes?page=2"
        // becomes "shoes"; only the first matching category is kept.
        return getService().getCategory(ServiceConstants.CURRENT_INDEX_NAME, getCategoryUrlKeyQueryString(urlKey.split("?")[0]))
                .map { it.data?.toList() ?: ArrayList() }
                .map { it[0] }
                .onErrorReturn { null }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
    }

    private fun getCategoryQueryString(ids: List<Long>): String {
        // For ids [2, 5] the terms clause reads "id":[2,5]; only active categories match, and at
        // most 200 are returned, starting from offset 0.
        return "{\"from\": 0,  \"size\": 200," +
                " \"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"id\":[${ids.joinToString(",")}]}},{\"terms\":" +
                "{\"is_active\":[true]}}]}}" +
                "}}" +
                "}"
    }

    private fun getCategoryUrlKeyQueryString(urlKey: String): String {
        // Escape the key so it stays a single JSON string value
        val escapedKey = urlKey.replace("\\", "\\\\").replace("\"", "\\\"")
        // Uses the same active-only filter as the id query, but sets no from or size.
        return "{\"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"url_key\":[" +
                "\"$escapedKey\"]}},{\"terms\":" +
                "{\"is_active\":[true]}}]}}" +
                "}}" +
                "}"
    }
}
