/*
 * Drives product search. Autocomplete fetches suggestions, or popular searches when the term is
 * empty, and swaps them for fully loaded products. Paged search fetches hits, reloads them by id,
 * attaches reviews and publishes the page with its category filters. Both run through
 * BaseViewModel's launch and pass failures to onError, while clearData resets results, filters and
 * term.
 */
package com.talrovik.app.viewmodel.utils

import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.CategoryFilter
import com.talrovik.app.domain.Product
import com.talrovik.app.repository.product.IProductOperations
import com.talrovik.app.service.request.Pagination
import com.talrovik.app.service.response.AutoCompleteData
import com.talrovik.app.service.response.PaginationResponse
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchProductsViewModel(
    val operations: IProductOperations
) : BaseViewModel() {
    val autoCompleteEvent = SingleLiveEvent<AutoCompleteData>()
    /**
     * Carries the requested page index with its response, e.g. (0, response) for a fresh search.
     */
    val productSearchResponse = MutableLiveData<Pair<Int, PaginationResponse<Product>>>()
    val categoryFilterResponse = MutableLiveData<List<CategoryFilter>>()
    /**
     * Term of the last completed search, compared in searchProducts to decide whether filters are
     * republished.
     */
    val searchTermLiveData = MutableLiveData<String?>()
    val resetPaginationNeeded = MutableLiveData<Boolean>()

    /**
     * Uses postValue, so it may run off the main thread, but reads made right after still see the
     * old values.
     */
    fun clearData() {
        productSearchResponse.postValue(
            Pair(
                0,
                PaginationResponse(
                    0, null, null,
                    mutableListOf(),
                )
            )
        )
        categoryFilterResponse.postValue(mutableListOf())
        resetPaginationNeeded.postValue(true)
        searchTermLiveData.postValue(null)
    }

    fun searchForAutocomplete(term: String): Job = launch {
        try {
            val productsData = if (term.isNotEmpty()) {
                operations.searchAutoCompleteProducts(term)
            } else {
                operations.getPopularSearches()
            }
            productsData.let { data ->
                if (data.products.isNotEmpty()) {
                    val idsLits = data.products.map { it.id }
                    // A null result falls back to an empty list, which makes every suggestion drop
                    // out below.
                    val products = operations.getProductsByIds(idsLits)?.toMutableList() ?: mutableListOf()
                    // Keep the suggestion order, replacing entries with the fully loaded products
                    val sortedList = data.products.mapNotNull { entry ->
                        val product = products.find { it.id == entry.id }
                        product
                    }.toMutableList()
                    data.products = sortedList
                }
            }
            // Posted even when there were no suggestions to enrich.
            autoCompleteEvent.postValue(productsData)
        } catch (e: Exception) {
            onError(e)
        }
    }

    fun searchProducts(
        term: String,
        categoryList: List<CategoryFilter>?,
        manually: Boolean = false,
        page: Int = 0
    ): Job = launch {
        // Only page 0 requests a pagination reset and, when manual, shows progress, while later
        // pages load without either.
        if (page == 0) {
            if (manually) progress.postValue(true)
            resetPaginationNeeded.postValue(true)
        }
        try {
            val searchResponse = operations.searchProducts(
                term,
                categoryList?.map { it.value },
                Pagination(page)
            )
            // Empty when the response has no pagination or no results.
            val productIdList = mutableListOf<String>().apply {
                addAll(searchResponse.paginationResponse?.results?.map { it.id } ?: emptyList())
            }

            val products = operations.getProductsByIdsTerms(
                productIdList
            )
            val filterValuesList = searchResponse.filterCategoryList
            // Reviews are fetched once for the batch and split by productId, and the results then
            // become exactly this enriched list.
            products?.let {
                val reviews = operations.getReviewsByProductList(it)
                it.forEach { product ->
                    val productReviews = reviews.filter { review -> product.id == review.productId }
                    product.ratings = productReviews.toMutableList()
                }
                searchResponse.paginationResponse?.results = it
            }
            productSearchResponse.postValue(
                Pair(
                    page,
                    searchResponse.paginationResponse ?: PaginationResponse(
                        0, null, null,
                        mutableListOf(),
                    )
                )
            )
            // Reads the term before the post below applies, so paging through the same term leaves
            // the filters untouched.
            if (term != searchTermLiveData.value) categoryFilterResponse.postValue(filterValuesList)
            searchTermLiveData.postValue(term)
            if (page == 0) {
                progress.postValue(false)
            }
        } catch (e: Exception) {
            // Progress is cleared on failure as on success, so a failed first page does not leave
            // it showing.
            if (page == 0) {
                progress.postValue(false)
            }
            onError(e)
        }
    }
}
