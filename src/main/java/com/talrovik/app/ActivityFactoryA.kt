/*
 * Returns the hosting activity's default ViewModel factory, read on each call, so the fragment
 * must be attached whenever it is invoked.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryA(fragment: Fragment) : ()-> ViewModelProvider.Factory {

    private val factoryProducer = {
        fragment.requireActivity().defaultViewModelProviderFactory
    }

    override fun invoke(): ViewModelProvider.Factory {
        return factoryProducer()
    }
}
