/*
 * Copies the current cart item's quantity onto the given item. When that quantity is positive, it
 * launches an update in the lifecycle scope that first waits for the previous cart job.
 */
package com.talrovik.app

import androidx.lifecycle.lifecycleScope
import com.talrovik.app.domain.CartItem
import com.talrovik.app.utils.PreferencesManager
import kotlinx.coroutines.launch

fun CartV2Fragment.getCartAndUpdate(itemInCart: CartItem, quoteId: String) {
    // A null cartItem sets the quantity to 0, and no update is sent.
    itemInCart.qty = cartItem?.qty ?: 0
    if ((cartItem?.qty ?: 0) > 0) {
        lifecycleScope.launch {
            cartJob?.join()
            cartJob = cartViewModel.updateCartItem2(
                itemInCart,
                PreferencesManager.getInstance().token.accessToken ?: "",
                quoteId
            )
        }
    }
}
