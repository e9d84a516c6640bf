package com.talrovik.app.viewmodel.cart

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import com.talrovik.app.domain.CartItem
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.repository.product.IProductOperations
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CartViewModel(
    private val context: Context,
    private val productOperations: IProductOperations,
    private val cartOperations: ICartOperations,
) : BaseViewModel() {

    private val cartItemsLiveData = MutableLiveData<List<CartItem>>()
    private val cartLiveData =  MutableLiveData<String>()
    private val cartItemsLiveData2 = MutableLiveData<List<CartItem>>()

    enum class SUCCESS_EVENT {
        ADD_ITEM_COMPLETED, ADD_ITEM, UPDATE_ITEM,DELETE_ITEM,  COUPON_APPLIED,  COUPON_REMOVED, DELETE_ALL_ITEM, COUPON_ERROR, COMPETE_DELETE_ALL_ITEMS, NULL, ADD_ITEM_ERROR,UPDATE_CART_AND_TOTALS
    }

    private val succesLiveData = SingleLiveEvent<SUCCESS_EVENT>()

    // Updates the local list first (remove or change quantity), then deletes on the server and reloads.
    private suspend fun deleteItemFromCart(item: CartItem, token: String? = "", cartId: String? = null, updateCoupon: Boolean = false)
    {
        progress.postValue(true)

        val cartUUID = cartId ?: createCarByToken(token)

        val currentCartList = cartItemsLiveData2.value?.toMutableList()
        val existingCartItem = currentCartList?.firstOrNull { it.sku == item.sku }
        // With no cached list, or no row with this sku, it returns before any server call, so only
        // cached items can be deleted.
        if (currentCartList == null || existingCartItem == null) {
            progress.postValue(false)
            return
        }

        val index = currentCartList.indexOf(existingCartItem)

        // With updateCoupon the row is dropped entirely; otherwise it stays and takes item.qty.
        if (updateCoupon){
            currentCartList.remove(existingCartItem)
            cartItemsLiveData2.postValue(currentCartList.toList())
        }else{
            currentCartList.removeAt(index)
            // toMutableList copies only the list, so this qty change also shows in the list
            // cartItemsLiveData2 already holds. Removing and re-inserting at index keeps the row
            // in place.
            existingCartItem.qty = item.qty
            currentCartList.add(index, existingCartItem)
            cartItemsLiveData2.postValue(currentCartList.toList())
        }

        // A null token is sent as an empty string here but passed unchanged to the reload.
        val success = cartOperations.deleteCartItem(token ?: "", cartUUID, item)

        if (!success) return

        FirebaseAnalyticEvents.sendRemoveFromCartEvent(context)

        succesLiveData.postValue(SUCCESS_EVENT.DELETE_ITEM)
        cartItemsLiveData.postValue(currentCartList.toList())
        getCartItemList(token, cartUUID)
    }

    /**
     * Refreshes only cartItemsLiveData; cartItemsLiveData2 keeps the locally edited list.
     */
    private suspend fun getCartItemList(token: String? = "", cartId: String? = null) = launch {
            progress.postValue(true)
            val cartUUID = cartId ?: createCarByToken(token)
            val cartItems = cartOperations.getCartItems(token,  cartUUID)

            val skus = mutableListOf<String>()
            for (snabbleItem: CartItem in cartItems) {
                val sku = snabbleItem.sku
                // Double quotes are escaped only in the lookup keys, e.g. sku a"b is sent as a\"b;
                // matching below still compares the raw sku.
                skus.add(sku.replace("\"", "\\\""))
            }

            val products = productOperations.getProductsBySkus(skus)
            for (snabbleItem: CartItem in cartItems) {
                // Items with no matching product keep product as null.
                val product = products.firstOrNull { it -> it.sku == snabbleItem.sku }
                snabbleItem.product = product
            }

            cartItemsLiveData.postValue(cartItems)
        }

    fun getCart(token:String = ""){
        val savedCart = PreferencesManager.getInstance().cartQuoteId
        Log.d("createCarByToken_2", "token = " + token)
        Log.d("createCarByToken_2", "savedCart = " + savedCart)
        // A null or empty saved id creates a new cart; otherwise the stored id is posted without a
        // server call.
        if (savedCart.isNullOrEmpty()){
            createCart(token)
        }else{
            cartLiveData.postValue(savedCart)
        }
    }

    private fun createCart(token:String = "") = launch {

        progress.setValue(false)
        val cartUUID = cartOperations.createCart(token)

        // Saved so later getCart calls reuse this cart.
        PreferencesManager.getInstance().cartQuoteId = cartUUID

        cartLiveData.postValue(cartUUID)
        progress.postValue(false)
    }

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

            // A null updateItems counts as false.
            if (updateItems == true)
                getSuccesLiveDataWithItem().postValue(cartItems)

            // Both LiveData receive the same list instance.
            cartItemsLiveData.postValue(cartItems)
            cartItemsLiveData2.postValue(cartItems)
        }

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
            getSuccesLiveDataWithItem().postValue(cartItems)

        cartItemsLiveData.postValue(cartItems)
        cartItemsLiveData2.postValue(cartItems)
    }

    fun getCartItemsV3(token: String? = "", cartId: String? = null) = launch(
        Dispatchers.IO) {
        val cartItems = getCartItemsV2(token, cartId)
        cartItemsLiveData2.postValue(cartItems)
    }

}
