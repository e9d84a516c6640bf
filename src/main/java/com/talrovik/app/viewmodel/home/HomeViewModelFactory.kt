/*
 * Gives the view model provider a HomeViewModel built from the stored context and home operations,
 * whatever class is requested.
 */
package com.talrovik.app.viewmodel.home

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.talrovik.app.repository.home.IHomeOperations

class HomeViewModelFactory (val context: Context, val homeOperations: IHomeOperations):ViewModelProvider.Factory{
    override fun<T:ViewModel>create(modelClass: Class<T>):T{
        return HomeViewModel(context,homeOperations) as T
    }
}
