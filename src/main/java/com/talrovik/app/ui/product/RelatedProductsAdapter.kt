package com.talrovik.app.ui.product

import android.util.Log
import com.talrovik.app.adapter.CategoryProductsAdapterPaged
import com.talrovik.app.adapter.PaginatedAdapter

internal class RelatedProductsAdapter(page: Int, private val fragment: ProductDetailFragment) :
        CategoryProductsAdapterPaged(false, page) {

    /**
     * More pages load while (page + 1) * 20 is below fragment.total; page 1 with total 120 gives
     * 40 < 120, so true.
     */
    override fun needsToLoadMore(page: Int): Boolean {
        return (page + 1) * 20 < fragment.total
    }

    /**
     * The loading state is set before the search starts, and the search offset is page * 20, so
     * page 3 starts at 60.
     */
    override fun onLoadMore(page: Int) {
        Log.i("StoreApp", "onLoadMore loading -> ")
        fragment.adapter?.loading = true
        fragment.searchProducts(page * 20)
    }
}
