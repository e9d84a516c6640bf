/*
 * Supplies the CreationExtras used when a view model is created. The explicit producer's result
 * takes priority. Otherwise the extras come from the lazily resolved store owner.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy
import kotlin.jvm.functions.Function0

public class CheckoutLoginV2FragmentCreationExtrasProvider(
  private val extrasProducer: Function0<CreationExtras>?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
  public override operator fun invoke(): CreationExtras {
    val extras = extrasProducer?.invoke()
    if (extras != null) {
      return extras
    }
    // This line is reached only when the producer is absent or returns null, so the lazy owner is
    // resolved only in that case.
    val owner = ownerDelegate.value
    // Use the owner's default extras when available, otherwise empty extras
    return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
        CreationExtras.Empty
  }
}
