/*
 * Builds a SearchProductsViewModel around the given product operations for whatever class is asked
 * for, cast to the requested type.
 */
package com.talrovik.app.viewmodel.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.product.IProductOperations

class SearchProductsViewModelFactory(val operations: IProductOperations) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchProductsViewModel(operations) as T
    }
}
