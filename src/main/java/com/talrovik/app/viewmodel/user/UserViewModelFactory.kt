/*
 * Returns a new UserViewModel built from the held context and operations for any requested class,
 * since modelClass is ignored and the result is cast to T.
 */
package com.talrovik.app.viewmodel.user

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.user.IUserOperations

class UserViewModelFactory(
    val context: Context,
    val operations: IUserOperations,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
    ): T = UserViewModel(context, operations) as T
}
