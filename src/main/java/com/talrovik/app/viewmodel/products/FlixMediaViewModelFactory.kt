/*
 * Gives the view model provider a FlixMediaViewModel built from the stored context and operations,
 * returned through an unchecked cast for any requested class.
 */
package com.talrovik.app.viewmodel.products

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.talrovik.app.repository.product.IFlixMediaOperations

class FlixMediaViewModelFactory (val context: Context, val iFlixMediaOperations: IFlixMediaOperations) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FlixMediaViewModel(context, iFlixMediaOperations) as T
    }
}
