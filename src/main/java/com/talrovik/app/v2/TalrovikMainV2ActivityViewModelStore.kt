/*
 * Exposes a ComponentActivity's ViewModelStore as a no-argument function, reading the activity's
 * store on each invoke.
 */
package com.talrovik.app.v2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class TalrovikMainV2ActivityViewModelStore(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
