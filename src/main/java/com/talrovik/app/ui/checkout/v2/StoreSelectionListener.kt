/*
 * Callbacks the store list adapter raises for choosing, calling and selecting stores.
 */
package com.talrovik.app.ui.checkout.v2

import com.talrovik.app.domain.Store

interface StoreSelectionListener {
    fun onClickChooseStore(store: Store)
    fun onClickCallStore(store: Store)

    fun onSelectStore(store: Store)
}
