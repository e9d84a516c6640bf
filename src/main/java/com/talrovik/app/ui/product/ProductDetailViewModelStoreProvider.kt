/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call forces ownerDelegate,
 * and later calls reuse the same owner.
 */
package com.talrovik.app.ui.product

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ProductDetailViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
