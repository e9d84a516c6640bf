/*
 * Copies the quantity shown on the product detail screen into a cart item, then sends that item to
 * the cart view model with the stored access token and quote id.
 */
package com.talrovik.app.ui.product

import com.talrovik.app.domain.CartItem
import com.talrovik.app.utils.PreferencesManager

internal fun onCartObtainedUpdate(
    cartItem: CartItem,
    productDetailFragment: ProductDetailFragment,
    quoteId: String
) {
    // A missing binding makes the text the string "null", and that or any non-numeric text parses
    // to a quantity of 0.
    cartItem.qty = productDetailFragment.viewBinding?.tvQuantity?.text.toString().toIntOrNull() ?: 0
    productDetailFragment.cartViewModel
        .addCartItemFromPDP(cartItem, PreferencesManager.instance.token.accessToken ?: "", quoteId)
}
