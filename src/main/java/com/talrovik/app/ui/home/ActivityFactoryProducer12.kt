/*
 * Returns the host activity's default ViewModel factory, so ViewModels requested through this
 * producer are built the same way the activity builds its own.
 */
package com.talrovik.app.ui.home

import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer12(
    private val fragment: androidx.fragment.app.Fragment,
) : kotlin.jvm.internal.Lambda<ViewModelProvider.Factory>(0), kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    /**
     * Must run while attached; requireActivity throws otherwise.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
