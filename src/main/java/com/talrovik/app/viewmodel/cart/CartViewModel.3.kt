package com.talrovik.app.viewmodel.cart

import androidx.lifecycle.MutableLiveData
import com.talrovik.app.R
import com.talrovik.app.domain.CartItem
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.repository.product.IProductOperations
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CartViewModel(
    val cartOperations: ICartOperations,
    val productOperations: IProductOperations
) : BaseViewModel() {

    private val cartItemsLiveData = MutableLiveData<List<CartItem>>()

    private val cartItemsLiveData2 = MutableLiveData<List<CartItem>>()

    suspend fun getCartItemsV2(token: String?, cartId: String?): List<CartItem> {
        getProgress().postValue(true)
        // With no cart id, a cart is created from the token.
        val quoteId = cartId ?: createCarByToken(token)
        val cartItems = cartOperations.getCartItems(token, quoteId)
        // Escape quotes in the SKUs before querying the products
        val productskus = cartItems.map { it.sku.replace("\"", "\\\"") }
        val products = productOperations.getProductsBySkus(productskus)
        // Items whose SKU is missing from the product lookup keep a null product; when SKUs
        // repeat, the first match wins.
        cartItems.forEach{ cartItem ->
            cartItem.product = products.find { it.sku == cartItem.sku }
        }

        // Both live data hold the same list instance, so changing an item in one changes it in the
        // other.
        cartItemsLiveData2.postValue(cartItems)
        cartItemsLiveData.postValue(cartItems)

        return cartItems
    }

    fun addCartItem(cartItem: CartItem,
                    token : String? = "",
                    cartId: String?): Job {
        return launch {
            getProgress().postValue(true)
            // ADD_ITEM is posted before the request, and ADD_ITEM_COMPLETED only after the server
            // accepts the item.
            getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM)
            val quoteId = cartId ?: createCarByToken(token)
            // Only ApiError from the add request is handled here; it ends the job.
            val result = try {
                //Remove the product from the cart item
                cartItem.product = null
                cartOperations.addItemToCart(token ?: "", quoteId, cartItem)
            } catch (e: com.talrovik.app.service.error.ApiError) {
                onError(e)
                return@launch
            }

            try {
                if (result) {
                    FirebaseAnalyticEvents.sendAddToCartEvent(getContext())
                    getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM_COMPLETED)

                    // Update a copy of the current items list
                    val cartItems = ArrayList(getCartItemsLiveData().value ?: emptyList<CartItem>())
                    if (cartItems.isEmpty()) {
                        cartItems.add(cartItem)
                    } else {

                        val findItem = cartItems.find { it?.sku == cartItem.sku }
                        if (findItem == null) {
                            cartItems.add(cartItem)
                        } else {
                            val index = cartItems.indexOf(findItem)
                            cartItems.removeAt(index)
                            // An existing line is raised by exactly one, whatever qty the added
                            // item carries.
                            findItem.qty = findItem.qty + 1
                            cartItems.add(index, findItem)
                        }
                    }

                    getCartItems(token, quoteId,true)
                } else {
                    onError(com.talrovik.app.service.error.ApiError(8, getContext().getString(
                        R.string.UTILS_DEFAULT_ERROR)))
                }
            } catch (e: com.talrovik.app.service.error.ApiError) {
                onError(e)
            }
        }
    }

    fun addCartItemV2(cartItem: CartItem,
                      token : String? = "",
                      cartId: String?): Job {

        return launch {
            try {
                getProgress().postValue(true)
                println("##Starting adding the product fun ....")
                getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM)
                val quoteId = cartId ?: createCarByToken(token)
                //Remove the product from the cart item
                cartItem.product = null
                val result = cartOperations.addItemToCart(token ?: "", quoteId, cartItem)
                println("##The addCartItem process : ${result}")
                if (result) {
                    getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM_COMPLETED)
                    getCartItems(token, quoteId, true)
                } else {
                    getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM_ERROR)
                    // This is caught by the catch below, so a false result ends with only
                    // ADD_ITEM_ERROR and a log line.
                    throw ApiError(8,
                        getContext().getString(R.string.UTILS_DEFAULT_ERROR))
                }

            } catch (e: Exception) {
                println("Error : ${e.message}")
            } finally {
                // Progress is cleared on success, failure and exception alike.
                getProgress().postValue(false)
            }
        }
    }

    fun addCartItemFromPDP(cartItem: CartItem,
                           token: String? = "",
                           cartId: String?): Job {
        return launch {
            try {
                getProgress().postValue(true)
                println("##Starting adding the product fun ....")
                getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM)
                val quoteId = cartId ?: createCarByToken(token)
                //Remove the product from the cart item
                cartItem.product = null
                try {
                    val result = cartOperations.addItemToCart(token ?: "", quoteId, cartItem)
                    println("##The addCartItem process : ${result}")
                    if (result) {

                        getProgress().postValue(false)
                        getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM_COMPLETED)
                        // This refresh posts progress true again; the outer finally clears it.
                        val cartItems = getCartItemsV2(token, quoteId)
                        // The analytics event fires only when the SKU is present in the refreshed
                        // cart, and ADD_ITEM_COMPLETED is then posted a second time.
                        cartItems.find { it.sku == cartItem.sku }?.let {
                            // Send the analytics event once the item shows up in the cart
                            FirebaseAnalyticEvents.sendAddToCartEvent(getContext())
                            getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM_COMPLETED)
                        }

                    } else {
                        getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM_ERROR)
                        throw ApiError(8,
                            getContext().getString(R.string.UTILS_DEFAULT_ERROR))
                    }
                }catch (e: Exception){
                    println("Error : ${e.message}")
                    println("Starting the process of creating the cart")
                    println("##The quoteID is empty | create the cart ")
                    val qId = createCarByToken(token)
                    println("##. New Cart Created | qId = ${qId}")
                    getSuccesLiveData().postValue(SUCCESS_EVENT.ADD_ITEM)
                    // addCartItem starts its own job, so the finally below clears progress before
                    // this retry finishes.
                    addCartItem(cartItem = cartItem, token = token, cartId = qId)
                }

            } catch (e: Exception) {
                println("Error : ${e.message}")

            } finally {
                getProgress().postValue(false)
            }
        }
    }

    fun updateCartItem(cartItem : CartItem, token: String? = "", quoteId: String? = null): Job {
        // This runs on the IO dispatcher, so results go out through postValue.
        return launch(Dispatchers.IO) {
            getProgress().postValue(true)
            // The new list starts from the second live data and is published to the first only
            // when the server accepts the update.
            val cartItemsLiveData2 = getCartItemsLiveData2().value?.toMutableList()
            var findItem = cartItemsLiveData2?.find { it.sku == cartItem.sku }
            if (findItem == null) {
                cartItemsLiveData2?.add(cartItem)
            } else {
                // A non-null findItem implies that the list is non-null.
                val index = cartItemsLiveData2!!.indexOf(findItem)
                // A quantity of zero removes the line.
                if (cartItem.qty == 0) {
                    cartItemsLiveData2.remove(findItem)
                } else {
                    // The item is reinserted at the same index so the list keeps its order.
                    cartItemsLiveData2.removeAt(index)
                    findItem.qty = cartItem.qty
                    cartItemsLiveData2.add(index, findItem)
                }

            }

            val quoteid = quoteId ?: createCarByToken(token)
            val result = cartOperations.updateCartItem(token ?: "", quoteid, cartItem)
            println("##Update_item_cart = $result")
            if(result) {
                    getCartItemsLiveData().postValue(cartItemsLiveData2?.toList())
                    getSuccesLiveData().postValue(SUCCESS_EVENT.UPDATE_ITEM)
            } else
                getSuccesLiveData().postValue(SUCCESS_EVENT.UPDATE_CART_AND_TOTALS)

        }
    }

    enum class SUCCESS_EVENT {
        ADD_ITEM_COMPLETED, ADD_ITEM, UPDATE_ITEM, DELETE_ITEM, COUPON_APPLIED, COUPON_REMOVED, DELETE_ALL_ITEM, COUPON_ERROR, COMPETE_DELETE_ALL_ITEMS, NULL, ADD_ITEM_ERROR, UPDATE_CART_AND_TOTALS
    }
}
