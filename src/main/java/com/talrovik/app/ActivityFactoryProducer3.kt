/*
 * Returns the host activity's default view model factory on each call, and throws while the
 * fragment is detached.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityFactoryProducer3(private val fragment: Fragment): ( () -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
