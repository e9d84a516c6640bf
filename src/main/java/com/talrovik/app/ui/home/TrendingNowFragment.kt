/*
 * Shows a trending-now product list by reusing the list flow of CategoryV2Fragment. Both getData
 * and filterData request the block from productsViewModel.getTrendingNowBlock, and neither request
 * uses the page argument. The observer set up in onViewCreated passes each list emitted by
 * trendingNowLiveData to onProductSearch, wrapped in a PaginationResponse.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.view.View
import com.talrovik.app.CategoryV2Fragment
import com.talrovik.app.R
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.PaginationResponse

class TrendingNowFragment : CategoryV2Fragment() {

    override fun retrieveArguments() {
        // no arguments are needed for the trending now list
    }

    override fun getData(page: Int) {
        // Sends the current aggregations from settings, and falls back to an empty filter list
        // when no filters are set.
        productsViewModel
            .getTrendingNowBlock(
                settingsViewModel.aggsLiveData.value,
                filterViewModel.productAggregationsSelected,
                settingsViewModel.filtersLiveData.value ?: ArrayList(),
                ordering,
                true
            )
    }

    /**
     * Unlike getData, this sends null aggregations, and it throws if filtersLiveData holds no
     * value.
     */
    override fun filterData(page: Int) {
        productsViewModel.getTrendingNowBlock(
            null,
            filterViewModel.productAggregationsSelected,
            settingsViewModel.filtersLiveData.value!!,
            ordering,
            true
        )
    }

    /**
     * Returns a mutable copy of the list, which is empty if no aggregations have loaded yet.
     */
    override fun getAggregations(): MutableList<ProductAggregations> =
        (productsViewModel.trendingNowAggregations.value ?: listOf()).toMutableList()

    override fun getCategoryTitle(): String? = getString(R.string.HOME_TRENDING_NOW_TITLE)

    override fun isSearchable(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to the view lifecycle, so it stops receiving updates once the view
        // is destroyed.
        productsViewModel.trendingNowLiveData.observe(viewLifecycleOwner) {
            // Wraps the whole list with its size as a single response, leaving the two middle
            // fields null.
            onProductSearch(
                PaginationResponse(
                    it.size, null, null, it
                )
            )
        }
    }
}
