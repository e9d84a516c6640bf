package com.talrovik.app.ui.product

import com.talrovik.app.domain.CartItem
import com.talrovik.app.utils.PreferencesManager

private fun addCartItemFromProductDetail(
    item: CartItem,
    fragment: ProductDetailFragment,
    quoteId: String
) {
    // A missing view yields the text "null", and any non-numeric text becomes quantity 0.
    item.qty = fragment.viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
    fragment.cartViewModel
        .addCartItemFromPDP(item, PreferencesManager.instance.token.accessToken ?: "", quoteId)
}
