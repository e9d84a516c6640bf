/*
 * Supplies view model creation extras: the caller's producer when one is given, else the hosting
 * activity's defaults, read at each call.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityViewModelExtras(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activityViewModelsFragment: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activityViewModelsFragment.requireActivity().defaultViewModelCreationExtras
}
