/*
 * Loads the cart's items, attaches to each the first fetched product with an equal SKU, and posts
 * the list to two LiveData streams, with no success event.
 */
package com.talrovik.app.viewmodel.cart

suspend inline fun CartViewModel.getCartItemsV3Coroutine(cartId: String?, token: String?) {
    val tempCarId = cartId ?: createCarByToken(token)
    val items = cartOperations.getCartItems(token, tempCarId)
    // Quotes in SKUs are escaped before the product lookup
    val products = productOperations.getProductsBySkus(items.map {
        it.sku.replace(
            "\"",
            "\\\""
        )
    })
    // Items without a matching product end up with a null product.
    items.forEach { cartItem ->
        cartItem.product = products.firstOrNull { product ->
            cartItem.sku == product.sku
        }
    }
    cartItemsLiveData.postValue(items)
    cartItemsLiveData2.postValue(items)
}
