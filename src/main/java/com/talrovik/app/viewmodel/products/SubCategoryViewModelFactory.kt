/*
 * Builds SubCategoryViewModel from the factory's context and product operations. create returns it
 * for whatever class is requested, cast without a check.
 */
package com.talrovik.app.viewmodel.products

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.product.IProductOperations

class SubCategoryViewModelFactory(val context: Context, val productOperations: IProductOperations) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SubCategoryViewModel(context, productOperations) as T
    }
}
