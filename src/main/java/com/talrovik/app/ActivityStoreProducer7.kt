/*
 * Supplies the host activity's ViewModelStore, and throws while the fragment is not attached.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityStoreProducer7(private val fragment: Fragment): ( () -> ViewModelStore) {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
