/*
 * Returns the host activity's ViewModelStore, so ViewModels from it outlive this fragment and are
 * shared with the activity.
 */
package com.talrovik.app.ui.home

import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer1(
    private val fragment: androidx.fragment.app.Fragment,
) : kotlin.jvm.internal.Lambda<ViewModelStore>(0), kotlin.jvm.functions.Function0<ViewModelStore> {
    /**
     * Requires an attached fragment.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
