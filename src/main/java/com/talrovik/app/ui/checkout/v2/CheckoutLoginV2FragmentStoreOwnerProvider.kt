/*
 * Turns an untyped producer into a ViewModelStoreOwner producer by casting its result. A result of
 * any other type makes the cast fail with ClassCastException.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0

public class CheckoutLoginV2FragmentStoreOwnerProvider(
  private val ownerProducer: Function0<*>,
) : Function0<ViewModelStoreOwner> {
  public override operator fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
