/*
 * Returns the hosting activity's ViewModelStore, so ViewModels kept in it are scoped to the
 * activity rather than the fragment.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreB(fragment: Fragment): ()->ViewModelStore {

    private val viewModelStorePrpducer = {
        fragment.requireActivity().viewModelStore
    }

    override fun invoke(): ViewModelStore {
        return viewModelStorePrpducer()
    }
}
