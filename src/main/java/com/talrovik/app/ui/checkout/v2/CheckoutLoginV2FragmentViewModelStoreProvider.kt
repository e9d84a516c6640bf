/*
 * Supplies the ViewModelStore of the lazily resolved owner, so created view models are kept in
 * that owner's store. The first call triggers resolution of the owner.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy
import kotlin.jvm.functions.Function0

public class CheckoutLoginV2FragmentViewModelStoreProvider(
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
  public override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
