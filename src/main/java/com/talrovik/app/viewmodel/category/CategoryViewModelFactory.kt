/*
 * Supplies a CategoryViewModel built from the held Context and category operations, returning it
 * for any requested class through an unchecked cast.
 */
package com.talrovik.app.viewmodel.category

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talrovik.app.repository.category.ICategoryOperations

class CategoryViewModelFactory(
    val context: Context,
    val categoryOperations: ICategoryOperations
) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CategoryViewModel(context, categoryOperations) as T
    }
}
