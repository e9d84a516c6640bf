/*
 * Returns the same fragment on every call, acting as an owner producer for view model lookup.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0

public class CheckoutLoginV2FragmentOwnerProvider(
  private val fragment: Fragment,
) : Function0<Fragment> {
  public override operator fun invoke(): Fragment = fragment
}
