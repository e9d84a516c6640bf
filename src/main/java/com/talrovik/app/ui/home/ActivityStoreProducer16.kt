/*
 * Resolves to the host activity's ViewModelStore, scoping ViewModels to the activity's lifetime.
 */
package com.talrovik.app.ui.home

import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer16(
    private val fragment: androidx.fragment.app.Fragment,
) : kotlin.jvm.internal.Lambda<ViewModelStore>(0), kotlin.jvm.functions.Function0<ViewModelStore> {
    /**
     * Throws IllegalStateException when detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
