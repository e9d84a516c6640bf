/*
 * Supplies CreationExtras from the given producer when there is one, and otherwise from the host
 * activity's defaults.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityExtrasProducer2(private val extrasProducer: (() -> CreationExtras)?,
                                            private val fragment: Fragment): ( () -> CreationExtras) {
    /**
     * requireActivity throws if the fragment is detached when this runs.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: fragment.requireActivity().defaultViewModelCreationExtras
}
