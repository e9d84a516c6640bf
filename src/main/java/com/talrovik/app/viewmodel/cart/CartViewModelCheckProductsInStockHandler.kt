/*
 * Compares stock results against the cart items, keyed by product id, and posts copies of the
 * items whose quantity cannot be met. Progress is cleared first, and then the warning list is
 * posted, which may be empty.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.ProductInfoStock

import java.util.ArrayList
import java.util.HashMap

internal class CartViewModelCheckProductsInStockHandler(
        private val cartMap: HashMap<String, CartItem>,
        private val viewModel: CartViewModel
) : Function1<List<ProductInfoStock>, Unit> {
    override fun invoke(productsInStock: List<ProductInfoStock>) {
        val cartItemsWarning = ArrayList<CartItem>()
        productsInStock.forEach { productInfoStock ->
            val cartItem = cartMap[productInfoStock.productId.toString()]
            val qty = cartItem?.qty?.toLong() ?: 0L
            // A null stock counts as 0, so any item with a positive quantity gets a warning.
            val stock = productInfoStock.qty ?: 0L
            // Qty 5 with stock 3 warns with qty 3; qty 1 with stock 10 but isInStock false warns
            // with qty 10.
            if ((qty > stock || productInfoStock.isInStock == false) && cartItem != null) {
                // The warning item is a clone that copies the id and product, with qty set to the
                // available stock.
                val productToWarning = CartItem.clone(cartItem, cartItem.quoteId)
                productToWarning.id = cartItem.id
                productToWarning.product = cartItem.product
                productToWarning.qty = stock.toInt()
                cartItemsWarning.add(productToWarning)
            }
        }
        viewModel.progress.postValue(false)
        viewModel.cartItemQtyWarningLiveData.postValue(cartItemsWarning)
    }
}
