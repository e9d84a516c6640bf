/*
 * Builds AuthViewModel instances for ViewModelProvider from the held Context and IAuthOperations.
 * create ignores modelClass and casts the new AuthViewModel to the requested T.
 */
package com.talrovik.app.viewmodel.auth

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.talrovik.app.repository.auth.IAuthOperations

class AuthViewModelFactory(val context: Context, val operations: IAuthOperations) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AuthViewModel(context, operations) as T
    }

}
