/*
 * Function that returns the ViewModel store of the owner held in a lazy delegate.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProviderAlt(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Resolves the lazy owner on first use; later calls reuse that owner.
        return ownerDelegate.value.viewModelStore
    }
}
