/*
 * Contract for a host screen: open categories, a product, brand or category results, all brands,
 * special offers, close search, report network errors.
 */
package com.talrovik.app.ui

import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Product

interface IMainActivity {

    fun openCategories()
    fun showProduct(product: Product)
    fun findByBrand(brand: Brand)
    fun showAllBrands()
    fun showAllSpecialOffers(priceOffer: Long)
    fun findByCategory(category: Category)
    fun closeSearch()
    fun onNetworkError()
}
