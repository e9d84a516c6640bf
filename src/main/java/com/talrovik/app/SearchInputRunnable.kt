package com.talrovik.app

import android.text.Editable

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs on each search change: a null or empty editable restores the full store list, anything else
 * filters by the captured searchInput.
 */
private class SearchInputRunnable(
    private val editable: Editable?,
    private val fragment: CheckoutMapLocationDialogFragment,
    private val searchInput: String,
) : Runnable {
    override fun run() {
        editable?.apply {
            if (isEmpty()) {
                // Work goes through the fragment's lifecycleScope on the main dispatcher, so it is
                // cancelled when that lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    fragment.showAllStores()
                }
            } else {
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    // Filters with searchInput as captured at construction, not with the
                    // editable's current text.
                    fragment.filterStores(searchInput)
                }
            }
        } ?: kotlin.run {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.showAllStores()
            }
        }
    }
}
