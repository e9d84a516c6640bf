/*
 * Returns the hosting activity's default view model factory, looked up at each call, which needs
 * the fragment attached.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactory(
    private val activityViewModelsFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activityViewModelsFragment.requireActivity().defaultViewModelProviderFactory
}
