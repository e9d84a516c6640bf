/*
 * Factory that returns a new RewardsViewModel on every create call, whatever class is requested.
 */
package com.talrovik.app.viewmodel.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RewardsViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RewardsViewModel() as T
    }
}
