/*
 * Supplies the ViewModelProvider with a CartViewModel built from the context and the two
 * repository interfaces this factory holds.
 */
package com.talrovik.app.viewmodel.cart

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.repository.product.IProductOperations

class CartViewModelFactory(
    val context: Context,
    val cartOperations: ICartOperations,
    val productOperations: IProductOperations
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so a CartViewModel is returned whatever modelClass is requested.
        return CartViewModel(context, cartOperations, productOperations) as T
    }
}
