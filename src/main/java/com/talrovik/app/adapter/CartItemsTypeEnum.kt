/*
 * Two constants, CART and CHECKOUT, naming a cart items type.
 */
package com.talrovik.app.adapter

enum class CartItemsTypeEnum {
    CART, CHECKOUT
}
