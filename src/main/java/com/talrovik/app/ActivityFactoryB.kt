/*
 * Returns the hosting activity's default ViewModel factory, read on each call, so the fragment
 * must be attached when invoked.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment

class ActivityFactoryB(fragment: Fragment) : ()->androidx.lifecycle.ViewModelProvider.Factory {

    private val factoryProducer = {
        fragment.requireActivity().defaultViewModelProviderFactory
    }

    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory{
        return factoryProducer()
    }
}
