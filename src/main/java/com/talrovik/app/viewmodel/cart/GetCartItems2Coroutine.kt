/*
 * Loads the cart's items, sets each item's product to the fetched product with an equal SKU, and
 * posts the list to two item LiveData streams.
 */
package com.talrovik.app.viewmodel.cart

suspend inline fun CartViewModel.getCartItems2Coroutine(
    cartId: String?,
    token: String?,
    update: Boolean?
) {
    val tempCarId = cartId ?: createCarByToken(token)
    val items = cartOperations.getCartItems(token, tempCarId)
    // Quotes in SKUs are escaped before the product lookup
    val products = productOperations.getProductsBySkus(items.map {
        it.sku.replace(
            "\"",
            "\\\""
        )
    })
    // An item whose SKU matches no returned product gets a null product.
    items.forEach { cartItem ->
        cartItem.product = products.firstOrNull { product ->
            cartItem.sku == product.sku
        }
    }
    // A null update counts as false, so only true posts the success-with-items event.
    if (update == true) {
        succesLiveDataWithItem.postValue(items)
    }
    cartItemsLiveData.postValue(items)
    cartItemsLiveData2.postValue(items)
}
