package com.talrovik.app.viewmodel.cart

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.repository.cart.CartOperations
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CartViewModel(
    application: Application
) : BaseViewModel(application) {
    private val context: Context = application.applicationContext
    internal val cartOperations: ICartOperations = CartOperations(context)
    val cartItemsLiveData: MutableLiveData<List<CartItem>> = MutableLiveData()
    val cartItemsLiveData2: MutableLiveData<List<CartItem>> = MutableLiveData()
    val cartItemsLiveData3: SingleLiveEvent<List<CartItem>> = SingleLiveEvent()
    val succesLiveData: SingleLiveEvent<SUCCESS_EVENT> = SingleLiveEvent()

    enum class SUCCESS_EVENT {
        ADD_ITEM_COMPLETED,
        ADD_ITEM,
        UPDATE_ITEM,
        DELETE_ITEM,
        COUPON_APPLIED,
        COUPON_REMOVED,
        DELETE_ALL_ITEM,
        COUPON_ERROR,
        COMPETE_DELETE_ALL_ITEMS,
        NULL,
        ADD_ITEM_ERROR,
        UPDATE_CART_AND_TOTALS
    }

    fun fireAndForgetNetworkCall(cartItems: List<CartItem>, token: String?, cartId: String?) {
        viewModelScope.launch(context = Dispatchers.IO) {
            fireAndForgetNetworkCallBlock(cartId, token)
        }
    }
    /**
     * Returns the Job so callers can wait for or cancel the deletion.
     */
    fun deleteAllCartItems(cartItems: List<CartItem>, token: String? = "", cartId: String?): Job {
        return viewModelScope.launch(Dispatchers.IO) { deleteAllCartItemsBlock(cartId, token, cartItems) }
    }

    suspend fun deleteAllCartItemsV2(
        cartItems: List<CartItem>,
        token: String? = "",
        cartId: String?
    ) {
        progress.postValue(true)
        deletingProgress.postValue(SUCCESS_EVENT.DELETE_ALL_ITEM)
        // Clears both lists before any deletion so observers see an empty cart at once, even if
        // deletions are slow or fail.
        cartItemsLiveData.postValue(mutableListOf())
        cartItemsLiveData2.postValue(mutableListOf())
        // Without a cart id, one is resolved from the token; every deletion below then uses that
        // id.
        val currentCartId = cartId ?: createCarByToken(token)
        cartItems.forEach {
            // The analytics event fires only for items whose deletion returns true; a failed item
            // is skipped without stopping the loop.
            if (cartOperations.deleteCartItem(token ?: "", currentCartId, it)) {
                FirebaseAnalyticEvents.sendRemoveFromCartEvent(context)
            }
        }
        // Success is posted once after the loop, even if some deletions failed; the reload then
        // shows what actually remains.
        succesLiveData.postValue(SUCCESS_EVENT.DELETE_ALL_ITEM)
        getCartItems(token, currentCartId, false)
    }

    fun afterDeleteAllCartItems(token: String? = "", cartId: String?): Job {
        return launch { afterDeleteAllCartItemsBlock(cartId, token) }
    }

    fun beforeDeleteAllCartItems(): Job {
        return launch {
            progress.postValue(true)
            deletingProgress.postValue(SUCCESS_EVENT.DELETE_ALL_ITEM)
            // Snapshot the current list into the single-delivery event before clearing, because
            // the posts below overwrite the value.
            cartItemsLiveData3.postValue(cartItemsLiveData.value ?: mutableListOf())
            cartItemsLiveData.postValue(mutableListOf())
            cartItemsLiveData2.postValue(mutableListOf())
            totalsLiveData.postValue(null)
        }
    }

    fun getCartTotals(
        token: String? = "",
        defaultAddress: Address?,
        shippingMethod: ShippingMethod?,
        cartId: String? = null
    ): Job {
        return launch {
            progress.postValue(true)
            // Re-posts the current totals so observers receive them again while the new request
            // runs.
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
                cartTotalsSuccessHandler(),
                cartTotalsErrorHandler()
            ))
        }
    }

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
                cartTotalsForPaymentSuccessHandler(),
                cartTotalsForPaymentErrorHandler()
            ))
        }
    }

    fun applyCoupon(coupon: String, token: String? = ""): Job {
        return launch {
            // Uses setValue, unlike the postValue calls elsewhere, so this block must run on the
            // main thread.
            progress.value = true
            // The cart is always resolved from the token here; there is no cart id parameter.
            val cartId = createCarByToken(token)
            val applyCoupon = cartOperations.applyCoupon(cartId, token ?: "", coupon)
            setDisposable(applyCoupon.subscribe({
                succesLiveData.postValue(SUCCESS_EVENT.COUPON_APPLIED)
            }, applyCouponErrorHandler()))
        }
    }

}
