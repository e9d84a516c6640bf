/*
 * Inflates the checkout login layout binding, usable wherever an inflater, optional parent and
 * attach-flag function is expected.
 */
package com.talrovik.app.ui.checkout.v2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrovik.app.databinding.CheckoutFragmentLoginV2Binding

/** Function form of [CheckoutFragmentLoginV2Binding.inflate]. */
internal object InflateOnBreadingBinding :
    (LayoutInflater, ViewGroup?, Boolean) -> CheckoutFragmentLoginV2Binding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): CheckoutFragmentLoginV2Binding {
        // When attachToParent is true the inflated root is added to the container; when false the
        // container only supplies layout parameters.
        return CheckoutFragmentLoginV2Binding.inflate(inflater, container, attachToParent)
    }
}
