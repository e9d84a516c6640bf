/*
 * Creates a SettingsViewModel from the given context and settings operations, casting it to
 * whatever class ViewModelProvider requests.
 */
package com.talrovik.app.viewmodel.settings

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.talrovik.app.repository.settings.ISettingsOperations

class SettingsViewModelFactory(
    val context: Context,
    val operations: ISettingsOperations
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SettingsViewModel(context, operations) as T
    }
}
