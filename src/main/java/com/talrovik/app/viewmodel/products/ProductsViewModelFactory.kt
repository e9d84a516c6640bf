/*
 * Builds ProductsViewModel from the factory's context and product operations. create returns that
 * type for any requested class, through an unchecked cast.
 */
package com.talrovik.app.viewmodel.products

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.product.IProductOperations

class ProductsViewModelFactory(val context: Context, val productOperations: IProductOperations) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProductsViewModel(context, productOperations) as T
    }
}
