/*
 * Gives the host activity's view-model store, sharing view models across that activity's
 * fragments.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider10(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke() = fragment.requireActivity().viewModelStore
    }
