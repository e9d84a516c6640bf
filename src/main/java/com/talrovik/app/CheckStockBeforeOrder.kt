/*
 * Loads the cart items for the current quote with the stored access token. An empty cart only
 * hides the progress dialog. Otherwise the items go to a stock check before ordering.
 */
package com.talrovik.app

import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog

suspend fun CartV2Fragment.checkStockBeforeOrder() {
    val items = cartViewModel.getCartItemsV2(PreferencesManager.getInstance().token.accessToken, quoteId)
    if (items.isEmpty()) {
        manageProgressDialog(false)
    } else {
        cartViewModel.checkProductsInStockBeforeMakeOrder(
            PreferencesManager.getInstance().token.accessToken,
            items
        )
    }
}
