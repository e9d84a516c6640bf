/*
 * Wraps one fragment as a no-argument function that returns that same fragment on every call.
 */
package com.talrovik.app.ui.product

import androidx.fragment.app.Fragment

class ProductDetailFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
