/*
 * Wraps a whole cart item as the single cartItem field of a body.
 */
package com.talrovik.app.service.request

import com.talrovik.app.domain.CartItem

data class CartItemRequest (val cartItem: CartItem)
