/*
 * Picks the ViewModelProvider.Factory used to create view models. The lazy store owner is resolved
 * on each call. When that owner exposes no default factory, the fragment's own factory is used as
 * the fallback.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy
import kotlin.jvm.functions.Function0

public class CheckoutLoginV2FragmentDefaultFactoryProvider(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
  public override operator fun invoke(): ViewModelProvider.Factory {
    val owner = ownerDelegate.value
    // Prefer the owner's default factory, fall back to the fragment's own one
    return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?:
        fragment.defaultViewModelProviderFactory
  }
}
