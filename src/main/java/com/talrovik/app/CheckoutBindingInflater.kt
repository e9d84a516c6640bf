/*
 * Wraps the checkout review binding's inflate method as a singleton function object that can be
 * used wherever a three-argument inflater lambda fits.
 */
package com.talrovik.app

import android.view.LayoutInflater
import android.view.ViewGroup

import com.talrovik.app.databinding.FragmentCheckoutReviewAndOrderBinding

// Function reference to the binding's inflate method
internal object CheckoutBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCheckoutReviewAndOrderBinding {
    /**
     * All three arguments pass to inflate unchanged.
     */
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentCheckoutReviewAndOrderBinding {
        return FragmentCheckoutReviewAndOrderBinding.inflate(inflater, container, attachToRoot)
    }
}
