/*
 * Chooses a ViewModel factory: the owner's default factory when the lazy owner has one, else the
 * fragment's default factory, computed anew on each invocation.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultFactoryProviderAlt(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // A failed safe cast yields null, which sends the elvis to the fragment's factory.
        return (
                ownerDelegate.value as? HasDefaultViewModelProviderFactory
                )?.let { factoryOwner -> factoryOwner.defaultViewModelProviderFactory }
            ?: fragment.defaultViewModelProviderFactory
    }
}
