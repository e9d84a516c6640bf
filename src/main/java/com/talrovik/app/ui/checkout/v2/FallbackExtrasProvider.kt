/*
 * Resolves creation extras in a fixed order: the given producer first, then the lazy owner's
 * default extras, then empty extras.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class FallbackExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A given producer always wins, even when the owner also offers default extras.
        return extrasProducer?.invoke()
            ?: if (ownerDelegate.value is HasDefaultViewModelProviderFactory) {
                (ownerDelegate.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                // Owners lacking defaults fall back to empty extras instead of null.
                CreationExtras.Empty
            }
    }
}
