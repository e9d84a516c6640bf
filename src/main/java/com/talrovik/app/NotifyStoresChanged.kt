package com.talrovik.app

/**
 * Redraws the stores adapter; does nothing when no adapter is set.
 */
private suspend fun CheckoutMapLocationDialogFragment.notifyStoresChanged() {
    storesAdapter?.notifyDataSetChanged()
}
