/*
 * Waits for the running cart job, pauses 800 ms, then starts an add-item update for the current
 * cart item.
 */
package com.talrovik.app

import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.viewmodel.cart.CartViewModel
import kotlinx.coroutines.delay

suspend fun CartV2Fragment.addProductToCartAfterDelay(quoteId: String) {
    // Joining first keeps cart updates in sequence.
    cartJob?.join()
    delay(800)
    // A null cartItem leaves cartJob null, so the next join is skipped.
    cartJob = cartItem?.let {
        cartViewModel.updateCartItemV2(
            CartViewModel.SUCCESS_EVENT.ADD_ITEM,
            it,
            null,
            PreferencesManager.getInstance().token.accessToken ?: "",
            false,
            quoteId
        )
    }
}
