package com.talrovik.app.viewmodel.cart

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.repository.product.IProductOperations
import com.talrovik.app.service.request.qicard.QiCardRequest
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CartViewModel(
    internal val cartOperations: ICartOperations,
    internal val productOperations: IProductOperations
) : BaseViewModel() {

    private val cartItemsLiveData: MutableLiveData<List<CartItem>> = MutableLiveData()

    /**
     * Without a token the stored quote id is reused; with one, a cart is created for that token.
     * Either way the result is saved as the current quote id.
     */
    suspend fun createCarByToken(token: String?): String? {
        Log.d("createCarByToken_1", "token = $token")
        var quoteId = if (token == null || token.isEmpty()) {
            PreferencesManager.getInstance().cartQuoteId
        } else {
            cartOperations.createCart(token)
        }
        Log.d("createCarByToken_1", "quoteId = $quoteId")

        if (quoteId != null && quoteId.isNotBlank()) {
            PreferencesManager.getInstance().cartQuoteId = quoteId
        } else {
            // A blank or missing id falls back to a cart created with an empty token.
            quoteId = cartOperations.createCart("")
        }
        PreferencesManager.getInstance().cartQuoteId = quoteId
        return quoteId
    }

    fun findProductInCart(product: Product?): CartItem? {
        // A null product, or one with a null sku, matches the first cart item whose sku is null.
        return cartItemsLiveData.value?.find { it.sku == product?.sku }
    }

    fun fuseCartsWhenLoggedIn() = launch {
        progress.value = true
        val oldCartId = PreferencesManager.getInstance().cartQuoteId
        Log.i("TalroVik", "ADDED FUSED oldCartId ->: $oldCartId")

        // Without a stored guest cart there is nothing to merge, but the fused event still fires.
        if (oldCartId == null) {
            cartsFusedEvents.postValue(true)
            return@launch
        }

        // Until the new id is saved below, no quote id is stored, so a failure partway leaves
        // none.
        PreferencesManager.getInstance().clearCartQuoteId()
        val oldItems = cartOperations.getCartItems(null, oldCartId)
        // Requires a logged-in access token; the !! throws otherwise.
        val hashToken = PreferencesManager.getInstance()
                .token.accessToken!!
        val newCartId = cartOperations.createCart(hashToken)
        Log.i("TalroVik", "ADDED FUSED ITEMS ->: ${oldItems.size}")
        oldItems.forEach {
            // Each copy is bound to the new cart id before it is posted.
            val cartItem = CartItem.clone(it, newCartId)
            val cartItemPosted = cartOperations.addItemToCart(hashToken, newCartId, cartItem)
            Log.i("TalroVik", "ADDED FUSED: $cartItemPosted")
        }
        PreferencesManager.getInstance().cartQuoteId = newCartId
        cartsFusedEvents.postValue(true)
        progress.postValue(false)
    }

    fun getParentSku(childSku: String) = launch {
        progress.value = true
        parentSku.postValue(productOperations.getProductsByParentSku(childSku))
        progress.postValue(false)
    }

    fun checkProductsInStockBeforeMakeOrder(token: String?, cartItems: List<CartItem>) = launch {
        progress.value = true
        val cartItemHashMap = hashMapOf<String, CartItem>()
        val productsIds = arrayListOf<String>()
        cartItems.forEach {
            // Items without a sku are left out of the check. Items without a product id are
            // checked but can never be mapped back, so they are never reported.
            if (it.product?.sku != null) {
                productsIds.add(it.product!!.sku!!)
                if (it.product?.id != null)
                    cartItemHashMap[it.product!!.id!!] = it

            }
        }
        val single = cartOperations.checkProductsInStockBeforeMakeOrder(token, productsIds)
        setDisposable(single.subscribe({ onStockChecked(cartItemHashMap, it) }, ::onStockCheckError))
    }

    // Maps the out-of-stock products back to their cart items by product id
    private fun onStockChecked(cartItemHashMap: HashMap<String, CartItem>, products: List<Product>) {
        progress.value = false
        val cartProductsOutOfStock: List<CartItem> = products.filter { it.isInStock.not() }
            .mapNotNull { item ->
                cartItemHashMap[item.id]
            }
        removeOutofStocksCartItemsEvent.postValue(cartProductsOutOfStock)
    }

    private fun onStockCheckError(throwable: Throwable) {
        progress.value = false
        Log.e("TalroVik", throwable.message, throwable)
    }


    fun getQiCartPaymentRequest(orderId: Int, requestNew: Int? = 0) = launch {
        progress.value = true
        // A null requestNew is sent as 0.
        val single = cartOperations.getQiCartPaymentRequest(QiCardRequest(orderId, requestNew ?: 0))
        setDisposable(single.subscribe(::onQiCartPaymentSuccess, ::onQiCartPaymentError))
    }

    fun getQiCardInitializePaymentRequest(token: String? = "") = launch {
        retry = 0
        progress.value = true
        // Stores a quote id before payment starts; a null token is sent as an empty string.
        createCarByToken(token)
        val single = cartOperations.initializePaymentEndpointRequest(token ?: "")
        setDisposable(single.subscribe(::onQiCardInitialized, ::onQiCardInitializeError))
    }

}
