/*
 * Hands back the hosting activity's ViewModelStore; requireActivity throws when the fragment has
 * no activity.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreGetter(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
