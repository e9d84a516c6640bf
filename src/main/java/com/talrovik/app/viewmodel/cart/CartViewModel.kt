/*
 * Holds the cart and checkout state for the UI as LiveData fields and drives cart, product,
 * shipping, coupon, points and card-payment calls through ICartOperations and IProductOperations.
 * Most cart methods take the quote id from their cartId argument and otherwise call
 * createCarByToken, which also writes the id to PreferencesManager.cartQuoteId. Item changes are
 * usually applied to a shallow copy of cartItemsLiveData or cartItemsLiveData2, matched by sku and
 * posted. They are then confirmed by the server result or followed by a reload that fetches the
 * items, looks up their products by sku and attaches them. Totals, coupon, shipping, payment,
 * points and card calls subscribe to reactive results and hand them to handler objects or inline
 * lambdas that post to the matching LiveData; each subscription goes to setDisposable or is
 * assigned to disposable. The retry counter is shared by makeOrder,
 * getQiCardInitializePaymentRequest and resetReservedOrderIdEndpoint, so their call order matters.
 */
package com.talrovik.app.viewmodel.cart

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talrovik.app.R
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.QiCardResponse
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.domain.qicard.QiCardListResponse
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.repository.product.IProductOperations
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.service.request.WebHookRequest
import com.talrovik.app.service.request.qicard.QiCardRequest
import com.talrovik.app.service.response.OrderResponse
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.v2.response.DataState
import com.talrovik.app.viewmodel.BaseViewModel
import com.google.gson.Gson
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow

/**
 * Uses the Android Context for string resources and analytics events; cart and product server
 * calls go through the two operation interfaces passed in.
 */
class CartViewModel(val context: Context, val cartOperations: ICartOperations, val productOperations: IProductOperations) : BaseViewModel() {
    private val TAG: String = "CartViewModel"
    /**
     * Receives a snapshot of cartItemsLiveData in beforeDeleteAllCartItems, taken just before both
     * item lists are cleared.
     */
    val cartItemsLiveData3 = SingleLiveEvent<List<CartItem>>()

    val totalsLiveData = MutableLiveData<ShippingInfoResponse>()
    val succesLiveData = SingleLiveEvent<SUCCESS_EVENT>()
    val freeShippingMoneyNeeded = MutableLiveData<Double>()

    val paymentMethodsLiveData = MutableLiveData<List<PaymentMethod>>()
    val shippingMethodsLiveData = MutableLiveData<List<ShippingMethod>>()
    val orderLiveData = SingleLiveEvent<OrderResponse>()
    val storesLiveData = MutableLiveData<List<Store>>()
    /**
     * The property storesLiveData already compiles to a JVM getter named getStoresLiveData, so
     * this function gets the JVM name storesLiveDataOf to avoid a signature clash; Kotlin callers
     * still call it as getStoresLiveData().
     */
    @JvmName("storesLiveDataOf") fun getStoresLiveData() = storesLiveData
    val parentSku: SingleLiveEvent<Product> = SingleLiveEvent()
    val productToAddToCart: SingleLiveEvent<(Product)> = SingleLiveEvent()
    val productToAddToCartQueue: Queue<Product> = LinkedList<Product>()
    val totalUserPoints = MutableLiveData<Int>()
    val cartsFusedEvents = SingleLiveEvent<Boolean>()
    val cartItemQtyWarningLiveData = SingleLiveEvent<ArrayList<CartItem>>()
    val couponErrorResponse = SingleLiveEvent<String>()
    val qiCardLiveData = SingleLiveEvent<QiCardResponse>()
    val qiCardInitializeLiveData = SingleLiveEvent<String>()
    val resetReservedOrderIdEndpointLiveData = SingleLiveEvent<Boolean>()
    val showErrorQiPayment = SingleLiveEvent<Boolean>()
    val qiCardWebHookLiveData = SingleLiveEvent<Boolean>()
    val cardListLiveData = SingleLiveEvent<QiCardListResponse>()
    val cardAllowanceLiveData = SingleLiveEvent<QiCardAllowanceResponse>()
    val selectPaymentMethodResponse = SingleLiveEvent<String>()
    /**
     * Shared counter: getQiCardInitializePaymentRequest sets it to 0, the retry predicate in
     * makeOrder reads and decrements it, and resetReservedOrderIdEndpoint compares it with 3.
     */
    var retry = 0
    val validateInstallmentResponse = SingleLiveEvent<Boolean>()

    init {
        // deletingProgress starts at NULL; the delete-all paths later post DELETE_ALL_ITEM to it.
        deletingProgress.postValue(SUCCESS_EVENT.NULL)
    }

    private val ioScope = CoroutineScope(Dispatchers.IO + Job())
    private val job = arrayListOf<Job>()

    enum class SUCCESS_EVENT {
        // Values posted to succesLiveData and deletingProgress; NULL is the value posted at
        // construction, and the rest mark stages of the add, update, delete and coupon flows.
        ADD_ITEM_COMPLETED, ADD_ITEM, UPDATE_ITEM, DELETE_ITEM, COUPON_APPLIED, COUPON_REMOVED, DELETE_ALL_ITEM, COUPON_ERROR, COMPETE_DELETE_ALL_ITEMS, NULL, ADD_ITEM_ERROR, UPDATE_CART_AND_TOTALS

    }

    val cartLiveData = MutableLiveData<String>()
    /**
     * This list and cartItemsLiveData2 are written by different paths. addItemToCart,
     * deleteCartItem and findProductInCart work on cartItemsLiveData; deleteItemFromCart,
     * updateCartItem2, updateItemV3 and getCartItemsV3 work on cartItemsLiveData2; the
     * getCartItems reloads post to both.
     */
    val cartItemsLiveData = MutableLiveData<List<CartItem>>()
    val cartItemsLiveData2 = MutableLiveData<List<CartItem>>()
    val productItemsLiveData = MutableLiveData<List<Product>>()
    val updateLiveData = MutableLiveData<CartItem>()
    /**
     * Gets the freshly loaded list only when getCartItems or getCartItems2 runs with updateItems
     * exactly true.
     */
    val succesLiveDataWithItem = MutableLiveData<List<CartItem>>()


    /**
     * Runs updateCartItemV2Block on the IO dispatcher. The block takes quoteId before isDelete,
     * the reverse of this function's parameter order.
     */
    fun updateCartItemV2(
        successEvent: SUCCESS_EVENT,
        cartItem: CartItem? = null,
        cartItems: List<CartItem>? = null,
        accessToken: String? = "",
        isDelete: Boolean = false,
        quoteId: String? = null
    ) = launch(Dispatchers.IO) {
        updateCartItemV2Block(successEvent, cartItem, cartItems, accessToken, quoteId, isDelete)
    }



    /**
     * Always resolves the cart through createCarByToken, since there is no cartId parameter. On
     * success it sends the add-to-cart analytics event; a false result reports a default ApiError
     * through onError.
     */
    suspend fun addItemToCart(cartItem: CartItem, token: String? = "") {
        progress.postValue(true)
        succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM)
        // This call sits outside the try block, so an ApiError thrown while resolving the cart
        // reaches the caller rather than onError.
        val cartId=createCarByToken(token)
        try {
            val success = cartOperations.addItemToCart(token ?: "", cartId, cartItem)

            if (success) {
                FirebaseAnalyticEvents.sendAddToCartEvent(context)
                // Replace the matching item in place, otherwise reload the cart
                val list = cartItemsLiveData.value?.toMutableList()
                val itemToAdd = list?.find { it.sku == cartItem.sku }
                // With no loaded list, or no item of that sku in it, the else branch reloads
                // through getCartItems with updateItems false, so succesLiveDataWithItem is not
                // posted.
                if (list != null && itemToAdd != null) {
                    // Removing and re-inserting at the same index keeps the item's position; the
                    // new element is the passed cartItem as given, not merged with the old one.
                    val index = list.indexOf(itemToAdd)
                    list.removeAt(index)
                    list.add(index, cartItem)
                    cartItemsLiveData.postValue(list.toList())
                    cartItemsLiveData2.postValue(list.toList())
                } else
                    getCartItems(token, cartId, false)
            } else
                onError(ApiError(8, context.getString(R.string.UTILS_DEFAULT_ERROR)))
        } catch (e: ApiError) {
            onError(e)
        }
    }

    // Updates the local list first (remove or change quantity), then deletes on the server and reloads.
    suspend fun deleteItemFromCart(item: CartItem, token: String? = "", cartId: String? = null, updateCoupon: Boolean = false)
    {
        progress.postValue(true)

        // An explicit cartId skips createCarByToken, and with it the write to the stored quote id.
        val cartUUID = cartId ?: createCarByToken(token)

        // previousCartList keeps the current LiveData list itself for the rollback. The edits
        // below work on a shallow copy, but existingCartItem is the same object in both lists,
        // which is why its qty is restored separately on failure.
        val previousCartList = cartItemsLiveData2.value
        val currentCartList = cartItemsLiveData2.value?.toMutableList()
        val existingCartItem = currentCartList?.firstOrNull { it.sku == item.sku }
        // If the list is not loaded or the sku is not in it, nothing is sent to the server and
        // progress is cleared.
        if (currentCartList == null || existingCartItem == null) {
            progress.postValue(false)
            return
        }

        val index = currentCartList.indexOf(existingCartItem)
        val previousQty = existingCartItem.qty

        // With updateCoupon the item is dropped from the local list. Otherwise its quantity
        // becomes item.qty at the same index; for example, qty 3 with item.qty 1 leaves the item
        // listed with quantity 1.
        if (updateCoupon){
            currentCartList.remove(existingCartItem)
            cartItemsLiveData2.postValue(currentCartList.toList())
        }else{
            currentCartList.removeAt(index)
            existingCartItem.qty = item.qty
            currentCartList.add(index, existingCartItem)
            cartItemsLiveData2.postValue(currentCartList.toList())
        }

        // The server receives the passed item, not the locally edited object.
        val success = cartOperations.deleteCartItem(token ?: "", cartUUID, item)

        // On failure the old quantity and the earlier list are put back, and the method returns
        // without posting any success event.
        if (!success) {
            existingCartItem.qty = previousQty
            cartItemsLiveData2.postValue(previousCartList)
            progress.postValue(false)
            return
        }

        FirebaseAnalyticEvents.sendRemoveFromCartEvent(context)

        // On success DELETE_ITEM is posted and the edited list also goes to cartItemsLiveData. A
        // reload through getCartItemList follows; it posts only to cartItemsLiveData and does not
        // clear progress.
        succesLiveData.postValue(SUCCESS_EVENT.DELETE_ITEM)
        cartItemsLiveData.postValue(currentCartList.toList())
        getCartItemList(token, cartUUID)
    }

    /**
     * Reloads the items, attaches their products and posts only to cartItemsLiveData. It returns
     * the launched Job without waiting for it and posts no success event.
     */
    suspend fun getCartItemList(token: String? = "", cartId: String? = null) = launch {
            progress.postValue(true)
            val cartUUID = cartId ?: createCarByToken(token)
            val cartItems = cartOperations.getCartItems(token,  cartUUID)

            val skus = mutableListOf<String>()
            for (snabbleItem: CartItem in cartItems) {
                val sku = snabbleItem.sku
                // Each double quote in a sku is escaped with a backslash for the product query;
                // for example, 12"X is sent as 12\"X. The matching below still compares the raw
                // sku.
                skus.add(sku.replace("\"", "\\\""))
            }

            val products = productOperations.getProductsBySkus(skus)
            for (snabbleItem: CartItem in cartItems) {
                // An item with no matching product gets product = null; if products holds the same
                // sku twice, the first one wins.
                val product = products.firstOrNull { it -> it.sku == snabbleItem.sku }
                snabbleItem.product = product
            }

            cartItemsLiveData.postValue(cartItems)
        }

    /**
     * Posts the stored quote id when there is one. A null or empty stored id leads to createCart,
     * which asks the server for a new cart with the given token.
     */
    fun getCart(token:String = ""){
        val savedCart = PreferencesManager.getInstance().cartQuoteId
        Log.d("createCarByToken_2", "token = " + token)
        Log.d("createCarByToken_2", "savedCart = " + savedCart)
        if (savedCart.isNullOrEmpty()){
            createCart(token)
        }else{
            cartLiveData.postValue(savedCart)
        }
    }

    private fun createCart(token:String = "") = launch {

        progress.setValue(false)
        val cartUUID = cartOperations.createCart(token)

        // The new id is written to preferences before it is posted, so the next getCart call finds
        // it and does not create another cart.
        PreferencesManager.getInstance().cartQuoteId = cartUUID

        cartLiveData.postValue(cartUUID)
        progress.postValue(false)
    }

    /**
     * Full reload: resolves the quote id, fetches the items, attaches products by sku, then posts
     * to both item lists. updateItems must be exactly true for succesLiveDataWithItem to fire;
     * null counts as false.
     */
    fun getCartItems(token: String? = "", cartId: String? = null, updateItems: Boolean? = true) = launch {
            progress.postValue(true)
            val cartUUID = cartId?: createCarByToken(token)
            val cartItems = cartOperations.getCartItems(token, cartUUID)

            val skus = mutableListOf<String>()
            for (snabbleItem in cartItems) {
                skus.add(snabbleItem.sku.replace("\"", "\\\""))
            }

            val products = productOperations.getProductsBySkus(skus)
            for (snabbleItem in cartItems) {
                val product = products.firstOrNull { it.sku == snabbleItem.sku }
                snabbleItem.product = product
            }

            if (updateItems == true)
                succesLiveDataWithItem.postValue(cartItems)

            cartItemsLiveData.postValue(cartItems)
            cartItemsLiveData2.postValue(cartItems)
        }

    /**
     * Runs the same steps and posts the same values as getCartItems.
     */
    fun getCartItems2(token: String? = "", cartId: String? = null, updateItems: Boolean? = true) = launch {
        progress.postValue(true)
        val cartUUID = cartId ?: createCarByToken(token)
        val cartItems = cartOperations.getCartItems(token, cartUUID)

        val skus = mutableListOf<String>()
        for (snabbleItem in cartItems) {
            skus.add(snabbleItem.sku.replace("\"", "\\\""))
        }

        val products = productOperations.getProductsBySkus(skus)
        for (snabbleItem in cartItems) {
            snabbleItem.product = products.firstOrNull { it.sku == snabbleItem.sku }
        }

        if (updateItems == true)
            succesLiveDataWithItem.postValue(cartItems)

        cartItemsLiveData.postValue(cartItems)
        cartItemsLiveData2.postValue(cartItems)
    }

    /**
     * getCartItemsV2 already posts to both lists; this posts the returned list to
     * cartItemsLiveData2 a second time.
     */
    fun getCartItemsV3(token: String? = "", cartId: String? = null) = launch(
        Dispatchers.IO) {
        val cartItems = getCartItemsV2(token, cartId)
        cartItemsLiveData2.postValue(cartItems)
    }

    /**
     * Suspending reload that also returns the loaded list to its caller. It sets progress to true
     * and never clears it, so callers such as addCartItemFromPDP clear it themselves.
     */
    suspend fun getCartItemsV2(token: String?, cartId: String?): List<CartItem> {
        progress.postValue(true)
        val quoteId = cartId ?: createCarByToken(token)
        val cartItems = cartOperations.getCartItems(token, quoteId)
        // Escape quotes in the SKUs before querying the products
        val productskus = cartItems.map { it.sku.replace("\"", "\\\"") }
        val products = productOperations.getProductsBySkus(productskus)
        cartItems.forEach{ cartItem ->
            cartItem.product = products.find { it.sku == cartItem.sku }
        }

        cartItemsLiveData2.postValue(cartItems)
        cartItemsLiveData.postValue(cartItems)

        return cartItems
    }

    /**
     * Adds one item and then reloads. A true result posts ADD_ITEM_COMPLETED and runs getCartItems
     * with updateItems true; a false result posts ADD_ITEM_ERROR and reports a default ApiError.
     */
    fun addCartItem(cartItem: CartItem,
                    token : String? = "",
                    cartId: String?): Job {
        return launch {
            progress.postValue(true)
            succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM)
            val quoteId = cartId ?: createCarByToken(token)
            // Only the add call sits in this try. An ApiError there goes to onError and the
            // coroutine returns without posting ADD_ITEM_ERROR; createCarByToken on the line above
            // is outside it.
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
                    FirebaseAnalyticEvents.sendAddToCartEvent(context)
                    succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM_COMPLETED)

                    // Update a copy of the current items list
                    val cartItems = ArrayList(cartItemsLiveData.value ?: emptyList<CartItem>())
                    if (cartItems.isEmpty()) {
                        cartItems.add(cartItem)
                    } else {

                        // findItem is the same object held by the current cartItemsLiveData list,
                        // so the qty + 1 below changes that shared instance. For example, qty 2
                        // becomes 3 before the reload posts fresh items from the server.
                        val findItem = cartItems.find { it?.sku == cartItem.sku }
                        if (findItem == null) {
                            cartItems.add(cartItem)
                        } else {
                            val index = cartItems.indexOf(findItem)
                            cartItems.removeAt(index)
                            findItem.qty = findItem.qty + 1
                            cartItems.add(index, findItem)
                        }
                    }

                    getCartItems(token, quoteId,true)
                } else {
                    succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM_ERROR)
                    onError(com.talrovik.app.service.error.ApiError(8, context.getString(
                        R.string.UTILS_DEFAULT_ERROR)))
                }
            } catch (e: com.talrovik.app.service.error.ApiError) {
                onError(e)
            }
        }
    }

    /**
     * Differs from addCartItem in catching every Exception, including the ApiError thrown for a
     * false result, and in clearing progress in finally. It sends no analytics event.
     */
    fun addCartItemV2(cartItem: CartItem,
                      token : String? = "",
                      cartId: String?): Job {

        return launch {
            try {
                progress.postValue(true)
                println("##Starting adding the product fun ....")
                succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM)
                val quoteId = cartId ?: createCarByToken(token)
                //Remove the product from the cart item
                cartItem.product = null
                val result = cartOperations.addItemToCart(token ?: "", quoteId, cartItem)
                println("##The addCartItem process : ${result}")
                if (result) {
                    succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM_COMPLETED)
                    getCartItems(token, quoteId, true)
                } else {
                    succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM_ERROR)
                    // This is caught by the catch below, which reports it through onError.
                    throw ApiError(8,
                        context.getString(R.string.UTILS_DEFAULT_ERROR))
                }

            } catch (e: Exception) {
                println("Error : ${e.message}")
                onError(e)
            } finally {
                progress.postValue(false)
            }
        }
    }

    /**
     * Adds an item, reloads through getCartItemsV2 and sends the analytics event only if the sku
     * appears in the reloaded list. A failure before the add succeeds falls back to a freshly
     * resolved quote id and addCartItem; a failure after it is rethrown to the outer catch, which
     * only prints it.
     */
    fun addCartItemFromPDP(cartItem: CartItem,
                           token: String? = "",
                           cartId: String?): Job {
        return launch {
            try {
                progress.postValue(true)
                println("##Starting adding the product fun ....")
                succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM)
                val quoteId = cartId ?: createCarByToken(token)
                //Remove the product from the cart item
                cartItem.product = null
                // Tells the inner catch which failure happened: false means the add threw or
                // returned false, true means the reload after a successful add failed.
                var added = false
                try {
                    val result = cartOperations.addItemToCart(token ?: "", quoteId, cartItem)
                    println("##The addCartItem process : ${result}")
                    if (result) {
                        added = true

                        // Progress is cleared and ADD_ITEM_COMPLETED posted before the reload.
                        // getCartItemsV2 then sets progress to true again until finally clears it,
                        // and a found sku posts ADD_ITEM_COMPLETED a second time.
                        progress.postValue(false)
                        succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM_COMPLETED)
                        val cartItems = getCartItemsV2(token, quoteId)
                        cartItems.find { it.sku == cartItem.sku }?.let {
                            // Send the analytics event once the item shows up in the cart
                            FirebaseAnalyticEvents.sendAddToCartEvent(context)
                            succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM_COMPLETED)
                        }

                    } else {
                        succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM_ERROR)
                        throw ApiError(8,
                            context.getString(R.string.UTILS_DEFAULT_ERROR))
                    }
                }catch (e: Exception){
                    if (added) throw e
                    println("Error : ${e.message}")
                    println("Starting the process of creating the cart")
                    println("##The quoteID is empty | create the cart ")
                    // createCarByToken asks the server for a cart only when the token is
                    // non-empty. With a null or empty token it returns the stored quote id and
                    // creates a cart only when that id is blank.
                    val qId = createCarByToken(token)
                    println("##. New Cart Created | qId = ${qId}")
                    succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM)
                    // addCartItem launches its own coroutine and is not awaited, so the finally
                    // below clears progress while that add may still be running.
                    addCartItem(cartItem = cartItem, token = token, cartId = qId)
                }

            } catch (e: Exception) {
                println("Error : ${e.message}")

            } finally {
                progress.postValue(false)
            }
        }
    }

    /**
     * Applies the change to a copy of cartItemsLiveData2 and sends it with updateCartItem. On
     * success the copy is posted to cartItemsLiveData, not back to cartItemsLiveData2; a false
     * result posts UPDATE_CART_AND_TOTALS instead.
     */
    fun updateCartItem(cartItem : CartItem, token: String? = "", quoteId: String? = null): Job {
        return launch(Dispatchers.IO) {
            progress.postValue(true)
            // This local val shadows the property of the same name, so the LiveData is read
            // through the this@CartViewModel qualifier.
            val cartItemsLiveData2 = this@CartViewModel.cartItemsLiveData2.value?.toMutableList()
            var findItem = cartItemsLiveData2?.find { it.sku == cartItem.sku }
            // With no loaded list the copy is null and the add is skipped through the safe call.
            // The !! below runs only when findItem was found, and that needs a non-null list.
            if (findItem == null) {
                cartItemsLiveData2?.add(cartItem)
            } else {
                val index = cartItemsLiveData2!!.indexOf(findItem)
                // Quantity 0 removes the entry; any other quantity is written onto the existing
                // object at its index. For example, 2 to 5 keeps the position and also changes the
                // object held by the current LiveData list.
                if (cartItem.qty == 0) {
                    cartItemsLiveData2.remove(findItem)
                } else {
                    cartItemsLiveData2.removeAt(index)
                    findItem.qty = cartItem.qty
                    cartItemsLiveData2.add(index, findItem)
                }

            }

            val quoteid = quoteId ?: createCarByToken(token)
            val result = cartOperations.updateCartItem(token ?: "", quoteid, cartItem)
            println("##Update_item_cart = $result")
            if(result) {
                    cartItemsLiveData.postValue(cartItemsLiveData2?.toList())
                    succesLiveData.postValue(SUCCESS_EVENT.UPDATE_ITEM)
            } else
                succesLiveData.postValue(SUCCESS_EVENT.UPDATE_CART_AND_TOTALS)

        }
    }

    /**
     * Uses the same local edit rules as updateCartItem, but the server call returns a Flow of
     * DataState. debounce(500) passes a value on only after 500 ms with no newer one, and
     * collectLatest cancels handling of an older value when a newer one arrives.
     */
    fun updateCartItem2(cartItem: CartItem, token: String?, quoteId: String?) =
        launch(Dispatchers.IO) {
            progress.postValue(true)

            // Apply the change locally: add a new item, drop it at quantity 0, otherwise update its quantity in place
            val localItems = cartItemsLiveData2.value?.toMutableList()
            localItems?.let {
                val obj = localItems.firstOrNull { it.sku == cartItem.sku }

                if (obj == null) {
                    localItems.add(cartItem)
                } else {
                    val index = localItems.indexOf(obj)
                    if (cartItem.qty == 0) {
                        localItems.remove(obj)
                    } else {
                        localItems.removeAt(index)
                        obj.qty = cartItem.qty
                        localItems.add(index, obj)
                    }

                }

            }
            // This val shadows the parameter; the right-hand side still reads the parameter,
            // because a local is not in scope inside its own initializer.
            val quoteId: String = quoteId ?: createCarByToken(token)

            cartOperations.updateCartItem2(token ?: "", quoteId, cartItem)
                .debounce(500)
                .collectLatest { value ->

                    if (value is DataState.Success) {
                        // Success posts the edited copy to cartItemsLiveData2 but leaves progress
                        // set; any other state only clears progress and keeps the list as it was
                        // posted.
                        cartItemsLiveData2.postValue(localItems?.toList())
                    } else {
                        progress.postValue(false)
                    }
                }
        }


    /**
     * Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. Unlike
     * updateCartItem2, it does not set progress and ignores every non-success state.
     */
    fun updateItemV3(
        cartItem: CartItem,
        token: String? = "",
        quoteId: String? = null
    ) = viewModelScope.launch {

        val localItems = cartItemsLiveData2.value?.toMutableList()
        localItems?.let {
            val obj = localItems.firstOrNull { it.sku == cartItem.sku }

            if (obj == null) {
                localItems.add(cartItem)
            } else {
                val index = localItems.indexOf(obj)
                if (cartItem.qty == 0) {
                    localItems.remove(obj)
                } else {
                    localItems.removeAt(index)
                    obj.qty = cartItem.qty
                    localItems.add(index, obj)
                }

            }

        }
        val quoteId: String = quoteId ?: createCarByToken(token)

        cartOperations.updateCartItem2(token ?: "", quoteId, cartItem)
            .debounce(500)
            .collectLatest { value ->

                if (value is DataState.Success) {

                    cartItemsLiveData2.postValue(localItems?.toList())


                }
            }

    }


    /**
     * Returns a cold flow: nothing runs until it is collected, each collection repeats the local
     * edit and the server call, and the flow completes without emitting any value. On success the
     * copy goes to cartItemsLiveData with UPDATE_ITEM.
     */
    suspend fun updateItem(
        item: CartItem,
        token: String? = "",
        quoteId: String? = null
    ): Flow<Unit> = flow {

        progress.postValue(true)

        val cartItemsList = cartItemsLiveData2.value?.toMutableList()
        cartItemsList?.let {
            val obj = cartItemsList.firstOrNull { it.sku == item.sku }

            if (obj == null) {
                cartItemsList.add(item)
            } else {
                val index = cartItemsList.indexOf(obj)
                if (item.qty == 0) {
                    cartItemsList.remove(obj)
                } else {
                    cartItemsList.removeAt(index)
                    obj.qty = item.qty
                    cartItemsList.add(index, obj)
                }

            }

        }
        val quoteId: String = quoteId ?: createCarByToken(token)

        val updated = cartOperations.updateCartItem(token ?: "", quoteId, item)

        if (updated) {
            cartItemsLiveData.postValue(cartItemsList?.toList())
            succesLiveData.postValue(SUCCESS_EVENT.UPDATE_ITEM)
        }

    }


    /**
     * Works on cartItemsLiveData, unlike deleteItemFromCart, which edits cartItemsLiveData2.
     * Quantity 0 removes the item and any other value sets its quantity. The local change is
     * posted before the server call, and a false result leaves it posted with nothing further
     * sent.
     */
    fun deleteCartItem(
        cartItem: CartItem,
        token: String? = "",
        quoteId: String? = null,
        doRefresh: Boolean = false
    ) = launch(Dispatchers.IO) {
        progress.postValue(true)
        // The quote id is resolved before the lookup below, so createCarByToken can create and
        // store a cart even when the item is then not found.
        val quoteId = quoteId ?: createCarByToken(token)


        val localItems = cartItemsLiveData.value?.toMutableList()
        val obj = localItems?.firstOrNull { it.sku == cartItem.sku }

        if (localItems == null || obj == null) {
            progress.postValue(false)
            return@launch
        }

        val index = localItems.indexOf(obj)
        if (cartItem.qty == 0) {
            localItems.remove(obj)
        } else {
            localItems.removeAt(index)
            obj.qty = cartItem.qty
            localItems.add(index, obj)
        }

        cartItemsLiveData.postValue(localItems.toList())

        val remove = cartOperations.deleteCartItem(
            token ?: "", quoteId, cartItem
        )

        if (remove) {
            FirebaseAnalyticEvents.sendRemoveFromCartEvent(context)

            // Only with doRefresh do a DELETE_ITEM event and a reload without
            // succesLiveDataWithItem follow a successful delete.
            if (doRefresh) {
                succesLiveData.postValue(SUCCESS_EVENT.DELETE_ITEM)
                getCartItems(token, quoteId, false)
            }
        }

    }

    /**
     * Launches fireAndForgetNetworkCallBlock on Dispatchers.IO in viewModelScope and returns at
     * once, giving the caller no Job to wait on.
     */
    fun fireAndForgetNetworkCall(cartItems: List<CartItem>, token: String?, cartId: String?) {
        viewModelScope.launch(context = Dispatchers.IO) {
            fireAndForgetNetworkCallBlock(cartId, token)
        }
    }
    /**
     * Returns the Job running deleteAllCartItemsBlock on IO in viewModelScope, so callers can join
     * or cancel it.
     */
    fun deleteAllCartItems(cartItems: List<CartItem>, token: String? = "", cartId: String?): Job {
        return viewModelScope.launch(Dispatchers.IO) { deleteAllCartItemsBlock(cartId, token, cartItems) }
    }

    /**
     * Clears both lists before any server call, then deletes the items one at a time in order. A
     * false result for one item skips its analytics event but does not stop the loop; for example,
     * three items with the second failing send two remove events. Afterwards DELETE_ALL_ITEM is
     * posted and the cart is reloaded without succesLiveDataWithItem.
     */
    suspend fun deleteAllCartItemsV2(
        cartItems: List<CartItem>,
        token: String? = "",
        cartId: String?
    ) {
        progress.postValue(true)
        deletingProgress.postValue(SUCCESS_EVENT.DELETE_ALL_ITEM)
        cartItemsLiveData.postValue(mutableListOf())
        cartItemsLiveData2.postValue(mutableListOf())
        val currentCartId = cartId ?: createCarByToken(token)
        cartItems.forEach {
            if (cartOperations.deleteCartItem(token ?: "", currentCartId, it)) {
                FirebaseAnalyticEvents.sendRemoveFromCartEvent(context)
            }
        }
        succesLiveData.postValue(SUCCESS_EVENT.DELETE_ALL_ITEM)
        getCartItems(token, currentCartId, false)
    }

    fun afterDeleteAllCartItems(token: String? = "", cartId: String?): Job {
        return launch { afterDeleteAllCartItemsBlock(cartId, token) }
    }

    /**
     * Copies the current list into cartItemsLiveData3 before clearing both lists and setting the
     * totals to null. The copy comes from cartItemsLiveData.value, which does not yet include a
     * value still pending from postValue.
     */
    fun beforeDeleteAllCartItems(): Job {
        return launch {
            progress.postValue(true)
            deletingProgress.postValue(SUCCESS_EVENT.DELETE_ALL_ITEM)
            cartItemsLiveData3.postValue(cartItemsLiveData.value ?: mutableListOf())
            cartItemsLiveData.postValue(mutableListOf())
            cartItemsLiveData2.postValue(mutableListOf())
            totalsLiveData.postValue(null)
        }
    }

    /**
     * Fetches the shipping methods first and uses the passed shippingMethod or, when null,
     * ShippingMethod.getDefaultShippingMethod of that list. It then subscribes to the totals
     * result with the GetCartTotals handlers.
     */
    fun getCartTotals(
        token: String? = "",
        defaultAddress: Address?,
        shippingMethod: ShippingMethod?,
        cartId: String? = null
    ): Job {
        return launch {
            progress.postValue(true)
            // Reposting the current totals value, possibly null, notifies observers again with
            // what they already had while the request runs.
            totalsLiveData.postValue(totalsLiveData.value)
            val currentCartId = cartId ?: createCarByToken(token)
            // Shipping methods are looked up by the given cart id, else by the stored quote id
            val currentQuoteId =
                cartId ?: PreferencesManager.getInstance().cartQuoteId ?: ""
            val shippingMethods = cartOperations.getShippingMethods(currentQuoteId, token, defaultAddress)
            val cartTotalsSingle = cartOperations.getCartTotals(
                currentCartId,
                token,
                defaultAddress,
                shippingMethod ?: ShippingMethod.getDefaultShippingMethod(shippingMethods))
            setDisposable(cartTotalsSingle.subscribe(
                GetCartTotalsSuccessHandler(this@CartViewModel),
                GetCartTotalsErrorHandler(this@CartViewModel)
            ))
        }
    }

    /**
     * Same lookup as getCartTotals, but without reposting the old totals and with the payment
     * handlers.
     */
    fun getCartTotalsForPayment(
        token: String? = "",
        defaultAddress: Address?,
        shippingMethod: ShippingMethod?,
        cartId: String? = null
    ): Job {
        return launch {
            progress.postValue(true)
            val currentCartId = cartId ?: createCarByToken(token)
            // Shipping methods are looked up by the given cart id, else by the stored quote id
            val currentQuoteId =
                cartId ?: PreferencesManager.getInstance().cartQuoteId ?: ""
            val shippingMethods = cartOperations.getShippingMethods(currentQuoteId, token, defaultAddress)
            val cartTotalsSingle = cartOperations.getCartTotals(
                currentCartId,
                token,
                defaultAddress,
                shippingMethod ?: ShippingMethod.getDefaultShippingMethod(shippingMethods))
            setDisposable(cartTotalsSingle.subscribe(
                GetCartTotalsForPaymentSuccessHandler(this@CartViewModel),
                GetCartTotalsForPaymentErrorHandler(this@CartViewModel)
            ))
        }
    }

    /**
     * Always resolves the cart through createCarByToken. Success posts COUPON_APPLIED, and errors
     * go to CartViewModelApplyCouponErrorHandler.
     */
    fun applyCoupon(coupon: String, token: String? = ""): Job {
        return launch {
            progress.value = true
            val cartId = createCarByToken(token)
            val applyCoupon = cartOperations.applyCoupon(cartId, token ?: "", coupon)
            setDisposable(applyCoupon.subscribe({
                succesLiveData.postValue(SUCCESS_EVENT.COUPON_APPLIED)
            }, CartViewModelApplyCouponErrorHandler(this@CartViewModel)))
        }
    }

    /**
     * Remove the coupon from the cart
     */
    fun deleteCoupon(token: String? = "") = launch {
        // The subscription below is assigned straight to disposable rather than passed to
        // setDisposable; errors go to onError.
        progress.value =true
        val cartId=createCarByToken(token)
        cartOperations.deleteCoupon(cartId,token ?: "").subscribe({
                succesLiveData.postValue(SUCCESS_EVENT.COUPON_REMOVED)
            }, {
                onError(it)
            }).let {
                disposable=it
            }
    }

    /**
     * Posts the amount from getMoneyFreeShipping, a call that takes neither a token nor a cart id.
     */
    fun getFreeShippingNeededMoney() = launch {
        progress.value =true
        cartOperations.getMoneyFreeShipping()
            .subscribe({
                freeShippingMoneyNeeded.postValue(it)
                progress.postValue(false)
            }, {
                onError(it)
            }).apply {
                disposable=this
            }
    }


    /**
     * Uses the observable shipping-method call and always resolves the cart through
     * createCarByToken, even when a quote id is already known.
     */
    fun getShippingMethods(token: String?, address: Address?) = launch {
        progress.value =true
        val cartId = createCarByToken(token)
        cartOperations.getShippingMethodsObservable(cartId, token, address).subscribe({
            shippingMethodsLiveData.postValue(it)
            progress.postValue(false)
        }, {
            onError(it)
        }).apply {
            disposable = this
        }
    }

    fun getPaymentMethods(token: String?) = launch {
        progress.value =true
        val cartId=createCarByToken(token)
        cartOperations.getPaymentMethods(cartId, token).subscribe({
            paymentMethodsLiveData.postValue(it)
            progress.postValue(false)
        }, {
            onError(it)
        }).apply {
            disposable = this
        }
    }

    /**
     * Not wrapped in a coroutine: the subscription is made on the calling thread, and progress is
     * set there.
     */
    fun getStores() {
        progress.value = true
        cartOperations.getStores().subscribe({
            storesLiveData.postValue(it)
            progress.postValue(false)
        }, {
            onError(it)
        }).apply {
            disposable = this
        }
    }

        /**
         * The points result becomes the second field of a ShippingInfoResponse whose first field
         * is null, and that replaces the posted totals.
         */
        fun spendUserPointOnPurchase(point: Int, token: String) {
            progress.value =true
            cartOperations.spendUserPointOnPurchase(point,token).subscribe({
                totalsLiveData.postValue(ShippingInfoResponse(null,it))
                progress.postValue(false)
            }, {
                onError(it)
            }).apply {
                disposable = this
            }
        }

    /**
     * Looks up points by numeric customer id; getNewUserRewardPoints below looks them up by
     * customer token and posts to the same totalUserPoints.
     */
    fun getUserRewardPoints(cutomerId: Long) = launch {
        progress.value =true
        cartOperations.getUserPoints(cutomerId).subscribe({
            totalUserPoints.postValue(it)
            progress.postValue(false)
        }, {
            onError(it)
        }).apply {
            disposable=this
        }
    }
    fun getNewUserRewardPoints(cutomerToken:String) = launch {
        progress.value =true
        cartOperations.getNewUserPoints(cutomerToken).subscribe({
            totalUserPoints.postValue(it)
            progress.postValue(false)
        }, {
            onError(it)
        }).apply {
            disposable=this
        }
    }

    /**
     * Place the order for the cart of the given token
     */
    fun makeOrder(token: String?, orderRequest: OrderRequest) = launch {
        // The resolved cart id is written into the passed request, so the caller's OrderRequest
        // object is changed.
        progress.value =true
        val cartId=createCarByToken(token)
        orderRequest.cartId =cartId
        Log.d(TAG, "makeOrder: $orderRequest")
        Log.d(TAG, "makeOrder: storeode= ${ServiceConstants.currentStoreCode}")
        // retry(3) resubscribes at most three times after an error while the predicate holds. The
        // predicate reads the shared retry counter and then decrements it; starting at 0 it checks
        // 0 < 3, then -1 < 3, then -2 < 3.
        cartOperations.makeOrder(token,orderRequest).retry(3){retry--<3 }.subscribe({
            orderLiveData.postValue(it)
            progress.postValue(false)
        }, {
            onError(it)
        }).apply {
            disposable=this
            }
    }

    /**
     * Resolves the quote id. A null or empty token reuses the stored cartQuoteId; a non-empty
     * token asks the server for a cart with that token; a null or blank result from either falls
     * back to createCart with an empty token. The result is always written to cartQuoteId before
     * it is returned.
     */
    suspend fun createCarByToken(token: String?): String {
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
            quoteId = cartOperations.createCart("")
        }
        PreferencesManager.getInstance().cartQuoteId = quoteId
        return quoteId
    }

    /**
     * Searches only cartItemsLiveData. With a null product each sku is compared with null, which
     * matches none of them, so the result is null.
     */
    fun findProductInCart(product: Product?): CartItem? {
        return cartItemsLiveData.value?.find { it.sku == product?.sku }
    }

    /**
     * Copies the items of the stored anonymous cart into a cart created for the logged-in user's
     * access token. With no stored quote id it only posts the fused event.
     */
    fun fuseCartsWhenLoggedIn() = launch {
        progress.value = true
        val oldCartId = PreferencesManager.getInstance().cartQuoteId
        Log.i("TalroVik", "ADDED FUSED oldCartId ->: $oldCartId")

        if (oldCartId == null) {
            cartsFusedEvents.postValue(true)
            return@launch
        }

        // The stored id is cleared before the network calls; if any of them throws, it stays
        // cleared and cartsFusedEvents is not posted.
        PreferencesManager.getInstance().clearCartQuoteId()
        val oldItems = cartOperations.getCartItems(null, oldCartId)
        // Needs a stored access token: !! throws when it is null.
        val hashToken = PreferencesManager.getInstance()
                .token.accessToken!!
        val newCartId = cartOperations.createCart(hashToken)
        Log.i("TalroVik", "ADDED FUSED ITEMS ->: ${oldItems.size}")
        // Items are added one at a time as clones bound to the new cart id. Each result is only
        // logged, so a failed add still ends with the fused event.
        oldItems.forEach {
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

    /**
     * Items without a product sku are skipped. An item with a sku but no product id is still
     * checked but gets no entry in the map handed to the handler, and since keys are product ids,
     * two items with the same id keep only the last one.
     */
    fun checkProductsInStockBeforeMakeOrder(token: String?, cartItems: List<CartItem>) = launch {
        progress.value = true
        val cartItemHashMap = hashMapOf<String, CartItem>()
        val productsIds = arrayListOf<String>()
        cartItems.forEach {
            if (it.product?.sku != null) {
                productsIds.add(it.product!!.sku!!)
                if (it.product?.id != null)
                    cartItemHashMap[it.product!!.id!!] = it

            }
        }
        val single = cartOperations.checkProductsInStockBeforeMakeOrder(token, productsIds)
        setDisposable(single.subscribe(CartViewModelCheckProductsInStockHandler(cartItemHashMap, this@CartViewModel), CartViewModelCheckProductsInStockErrorHandler(this@CartViewModel)))
    }


    /**
     * A null requestNew is sent as 0.
     */
    fun getQiCartPaymentRequest(orderId: Int, requestNew: Int? = 0) = launch {
        progress.value = true
        val single = cartOperations.getQiCartPaymentRequest(QiCardRequest(orderId, requestNew ?: 0))
        setDisposable(single.subscribe(QiCartPaymentSuccess(this@CartViewModel), QiCartPaymentError(this@CartViewModel)))
    }

    /**
     * Resets the shared retry counter. createCarByToken runs only to store a quote id; its return
     * value is not used here.
     */
    fun getQiCardInitializePaymentRequest(token: String? = "") = launch {
        retry = 0
        progress.value = true
        createCarByToken(token)
        val single = cartOperations.initializePaymentEndpointRequest(token ?: "")
        setDisposable(single.subscribe(QiCardInitializeSuccess(this@CartViewModel), QiCardInitializeError(this@CartViewModel)))
    }

    /**
     * Always posts showErrorQiPayment true. The endpoint is called only while retry is below 3,
     * and this method does not change retry itself.
     */
    fun resetReservedOrderIdEndpoint(customerToken: String?): Job = launch {
        run {
            showErrorQiPayment.postValue(true)
            if (retry < 3) {
                setDisposable(cartOperations.resetReservedOrderIdEndpoint(customerToken ?: "")
                        .subscribe(ResetReservedOrderIdSuccess(this@CartViewModel), ResetReservedOrderIdError(this@CartViewModel)))
            }
        }
    }

    /********* Send a request QICard WebHook */
    fun getQiCartWebHookRequest(authToken: String, authStatus: Int, cartID: String): Job = launch {
        progress.value = true

        // WebHookRequest takes the status first, then the auth token, then the cart id.
        setDisposable(cartOperations.getQiCartWebHookRequest(WebHookRequest(authStatus, authToken, cartID))
                .subscribe(QiCartWebHookSuccess(this@CartViewModel), QiCartWebHookError(this@CartViewModel)))
    }


    /********* Fetch the qi card list */
    fun getQiCardList(cardRefundIndex: Long?, cartID: String?) {
        // Not launched in a coroutine. A null cartID is sent as an empty string, and only the
        // error path clears progress here.
        progress.value = true
        setDisposable(
                cartOperations.getQiCardList(cardRefundIndex, cartID ?: "")
                        .subscribe({ response -> cardListLiveData.postValue(response) }, { e ->
                            e.printStackTrace()
                            progress.postValue(false)
                            onError(e)
                        })
        )
    }

    /**
     * Errors become a QiCardAllowanceResponse whose last field holds the throwable's message, so
     * cardAllowanceLiveData carries both outcomes. Note that objectId is passed before update in
     * the call.
     */
    fun validateCustomerAllowance(token: String, currencyCode: String?, update: Boolean?, objectId: String?) {
        progress.value = true
        val single = cartOperations.validateCustomerAllowance(token, currencyCode, objectId, update)
        setDisposable(single.subscribe(
                { response ->
                    cardAllowanceLiveData.postValue(response)
                    progress.postValue(false)
                },
                { t ->
                    cardAllowanceLiveData.postValue(QiCardAllowanceResponse(null, null, null, t.message))
                    progress.postValue(false)
                }
        ))
    }

    fun selectPaymentMethod(token: String, paymentMethodCode: String, selectedCountMonths: String?): Job = launch {
        progress.postValue(true)
        setDisposable(cartOperations.selectPaymentMethod(token, paymentMethodCode, selectedCountMonths)
                .subscribe(SelectPaymentMethodSuccess(this@CartViewModel),
                        SelectPaymentMethodError(this@CartViewModel)))
    }

    /**
     * Sends the same request as selectPaymentMethod; the token, address, shipping method and
     * cartId are only forwarded to SelectPaymentMethod2Success.
     */
    fun selectPaymentMethod2(token: String, paymentMethodCode: String, selectedCountMonths: String?, defaultAddress: Address?, shippingMethod: ShippingMethod?, cartId: String? = null): Job = launch {
        progress.postValue(true)
        setDisposable(cartOperations.selectPaymentMethod(token, paymentMethodCode, selectedCountMonths)
                .subscribe(SelectPaymentMethod2Success(this@CartViewModel, token, defaultAddress, shippingMethod, cartId),
                        SelectPaymentMethod2Error(this@CartViewModel)))
    }

    /**
     * Any error is posted as false, the same value as a negative answer, and both paths clear
     * progress.
     */
    fun validateInstallment(token: String, messenger: String?, currencyCode: String?) {
        progress.value = true
        setDisposable(
                cartOperations.validateInstallment(token, messenger, currencyCode)
                        .subscribe(
                                { response ->
                                    progress.postValue(false)
                                    validateInstallmentResponse.postValue(response)
                                },
                                { e ->
                                    progress.postValue(false)
                                    validateInstallmentResponse.postValue(false)
                                })
        )
    }

    // Stores the installment info as JSON, or clears it when the request fails
    fun getPaymentQiCardInstallment(): Job = launch {
        try {
            // Gson serializes whatever getPaymentQiCardInstallment returns; an exception from the
            // call or from serializing leads to the clear below.
            PreferencesManager.getInstance().setPaymentQiCardInstallmentInfo(
                Gson().toJson(cartOperations.getPaymentQiCardInstallment()))
        } catch (e: Exception) {
            PreferencesManager.getInstance().clearPaymentQiCardInstallmentInfo()
        }
    }
}
