/*
 * Supplies the host activity's default ViewModel factory; requireActivity throws if the fragment
 * is unattached when invoked.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelProviderFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
