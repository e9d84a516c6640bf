/*
 * Shows the recommended products by reusing the category listing screen, loading them through the
 * view model's Nosto block request.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.view.View
import com.talrovik.app.CategoryV2Fragment
import com.talrovik.app.R
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.PaginationResponse

class NostoFragment : CategoryV2Fragment() {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Each emission is treated as one complete result, with the list size as its count, so 12
    // products arrive as a response counting 12.
    productsViewModel.nostoProductsLiveData.observe(viewLifecycleOwner, {
      onProductSearch(PaginationResponse(it.size, null, null, it))
    })
  }

  /**
   * The page number is ignored. Unlike filterData, this call passes the current aggregations
   * instead of null.
   */
  override fun getData(page: Int) {
    productsViewModel.getNostoBlock(settingsViewModel.aggsLiveData.value,
        filterViewModel.productAggregationsSelected,
        settingsViewModel.filtersLiveData.value ?: arrayListOf(),
        ordering, true)
  }

  override fun filterData(page: Int) {
    productsViewModel.getNostoBlock(null,
        filterViewModel.productAggregationsSelected,
        settingsViewModel.filtersLiveData.value!!,
        ordering, true)
  }

  override fun retrieveArguments() {
  }

  override fun getCategoryTitle(): String? = getString(R.string.HOME_RECOMMENDED_TITLE)

  override fun isSearchable(): Boolean = false

  /**
   * Returns a new mutable copy, or an empty list before any aggregations arrive.
   */
  override fun getAggregations(): MutableList<ProductAggregations> =
      productsViewModel.nostoAggregations.value?.toMutableList() ?: mutableListOf()
}
