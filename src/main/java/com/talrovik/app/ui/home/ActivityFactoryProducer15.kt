/*
 * Hands out the host activity's default ViewModelProvider.Factory for activity-scoped ViewModels.
 */
package com.talrovik.app.ui.home

import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer15(
    private val fragment: androidx.fragment.app.Fragment,
) : kotlin.jvm.internal.Lambda<ViewModelProvider.Factory>(0), kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    /**
     * Throws IllegalStateException if invoked before attachment or after detachment.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
