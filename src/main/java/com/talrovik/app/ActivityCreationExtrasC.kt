/*
 * Supplies creation extras for a ViewModel lookup, taking them from the caller's producer when one
 * is given and otherwise from the hosting activity.
 */
package com.talrovik.app

import androidx.fragment.app.Fragment

class ActivityCreationExtrasC(private val extrasProducer: (()-> androidx.lifecycle.viewmodel.CreationExtras)?,
                              fragment: Fragment
) :
    ()->androidx.lifecycle.viewmodel.CreationExtras {

    /**
     * Held as a lambda so the activity is looked up only at invoke time; requireActivity throws if
     * the fragment is then detached.
     */
    private val defaultCreationExtras = {
        fragment.requireActivity().defaultViewModelCreationExtras
    }

    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        // The fallback runs only when no producer was passed, since the producer's return type
        // cannot be null.
        return extrasProducer?.invoke() ?: defaultCreationExtras()
    }
}
