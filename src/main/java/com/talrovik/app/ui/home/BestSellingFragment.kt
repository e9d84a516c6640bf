/*
 * Lists best-selling products by reusing CategoryV2Fragment. It sets a fixed title, turns off
 * search and reads no arguments. It sends loading to productsViewModel.getProductsBestSelling and
 * feeds each observed result back through onProductSearch as one pagination response.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.view.View
import com.talrovik.app.CategoryV2Fragment
import com.talrovik.app.R
import com.talrovik.app.domain.Filter
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.service.response.PaginationResponse
import com.google.gson.JsonElement

class BestSellingFragment : CategoryV2Fragment() {

  override fun retrieveArguments() {
  }

  override fun getCategoryTitle(): String? {
    return getString(R.string.HOME_BEST_SELLING_TITLE)
  }

  override fun isSearchable() = false

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val thisReference = this
    // Each emission is wrapped with its own size as the count, e.g. 12 products give a count of
    // 12. A null emission throws at it!!.
    productsViewModel.productsBestSelling.observe(viewLifecycleOwner) {
      thisReference.onProductSearch(
        PaginationResponse(
          it!!.size,
          null,
          null,
          it
        )
      )
    }
  }

  /**
   * page is not used. When there are no filters, an empty list is passed.
   */
  override fun getData(page: Int) {
    productsViewModel.getProductsBestSelling(
      settingsViewModel.aggsLiveData.value as? JsonElement,
      filterViewModel.productAggregationsSelected,
      settingsViewModel.filtersLiveData.value as? List<Filter> ?: mutableListOf(),
      ordering,
      true,
    )
  }

  /**
   * Unlike getData, this passes null in place of the current aggregations.
   */
  override fun filterData(page: Int) {
    productsViewModel.getProductsBestSelling(
      null,
      filterViewModel.productAggregationsSelected,
      settingsViewModel.filtersLiveData.value as List<Filter>,
      ordering,
      true,
    )
  }

  override fun getAggregations(): List<ProductAggregations> {
    // Returns a copy, or an empty list while there is no value yet.
    return productsViewModel.bestSellingNowAggregations.value?.toMutableList() ?: mutableListOf()
  }
}
