/*
 * Builds BrandsViewModel instances for ViewModelProvider, passing along the context and brand
 * operations it was given.
 */
package com.talrovik.app.viewmodel.brands

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.brands.IBrandsOperations

class BrandsViewModelFactory(
        val context: Context,
        val brandsOperations: IBrandsOperations
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so any modelClass yields a BrandsViewModel.
        return BrandsViewModel(context, brandsOperations) as T
    }
}
