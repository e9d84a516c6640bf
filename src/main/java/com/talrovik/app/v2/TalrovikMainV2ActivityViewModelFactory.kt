/*
 * Wraps a ComponentActivity as a no-argument function returning its default
 * ViewModelProvider.Factory, read again on every invoke.
 */
package com.talrovik.app.v2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class TalrovikMainV2ActivityViewModelFactory(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
