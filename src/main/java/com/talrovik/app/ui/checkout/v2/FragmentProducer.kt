/*
 * Function object that hands back the fragment it was built with, unchanged, on each call.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
