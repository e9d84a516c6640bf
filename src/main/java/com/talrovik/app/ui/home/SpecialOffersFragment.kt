/*
 * Shows a special-offers product list by reusing the category screen's paging, filtering and
 * aggregation handling. retrieveArguments must run before getData or filterData, because both send
 * categoryId, and it stays -1 until the category argument is read. Results arrive later through
 * the productsSpecialOffers LiveData rather than as return values.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.view.View
import com.talrovik.app.CategoryV2Fragment
import com.talrovik.app.R
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.PaginationResponse

class SpecialOffersFragment : CategoryV2Fragment() {
    var categoryId: Long = -1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        productsViewModel.productsSpecialOffers.observe(viewLifecycleOwner)
        {
            // Null or empty results are ignored, so onProductSearch is never called for them.
            // Otherwise the whole list is wrapped as one response whose count is the list's size.
            if (!it.isNullOrEmpty())
            {
                onProductSearch(PaginationResponse( it.size, null, null,   it))
            }
        }
    }


    /**
     * The page number is not forwarded, and a missing filters list is replaced by an empty one.
     */
    override fun getData(page: Int) {
        productsViewModel.getProductsSpecialOffers(
            categoryId,
            settingsViewModel.aggsLiveData.value,
            filterViewModel.productAggregationsSelected,
            settingsViewModel.filtersLiveData.value ?: arrayListOf(),
            ordering,true
        )
    }

    override fun retrieveArguments() {
        val safeArgs = SpecialOffersFragmentArgs.fromBundle(requireArguments())
        categoryId = safeArgs.category
    }

    /**
     * Unlike getData, this sends no settings aggregations.
     */
    override fun filterData(page: Int) {
        productsViewModel.getProductsSpecialOffers(
            categoryId,
            null,
            filterViewModel.productAggregationsSelected,
            settingsViewModel.filtersLiveData.value!!,
            ordering,true
        )
    }

    override fun getAggregations(): MutableList<ProductAggregations> {
        return productsViewModel.specialOffersAggregations.value?.toMutableList() ?: mutableListOf()
    }

    override fun getCategoryTitle(): String? {
        return getString(R.string.SPECIAL_OFFERS_TITLE)
    }

    override fun isSearchable(): Boolean {
        return false
    }

}
