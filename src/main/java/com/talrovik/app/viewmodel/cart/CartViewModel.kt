package com.talrovik.app.viewmodel.cart

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.talrovik.app.R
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
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.response.OrderResponse
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.utils.firebaseevent.FirebaseAnalyticEvents
import com.talrovik.app.viewmodel.BaseViewModel
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CartViewModel(val context: Context, private val cartOperations: ICartOperations, private val productOperations: IProductOperations) : BaseViewModel() {
    private val TAG: String = "CartViewModel"
    val cartItemsLiveData3 = SingleLiveEvent<List<CartItem>>()

    val totalsLiveData = MutableLiveData<ShippingInfoResponse>()
    val succesLiveData = SingleLiveEvent<SUCCESS_EVENT>()
    val freeShippingMoneyNeeded = MutableLiveData<Double>()

    val paymentMethodsLiveData = MutableLiveData<List<PaymentMethod>>()
    val shippingMethodsLiveData = MutableLiveData<List<ShippingMethod>>()
    val orderLiveData = SingleLiveEvent<OrderResponse>()
    val storesLiveData = MutableLiveData<List<Store>>()
    val parentSku: SingleLiveEvent<Product> = SingleLiveEvent()
    val productToAddToCart: SingleLiveEvent<(Product)> = SingleLiveEvent()
    /**
     * Products come out in the order they were queued.
     */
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
    var retry = 0
    val validateInstallmentResponse = SingleLiveEvent<Boolean>()

    init {
        // Starts deletingProgress at NULL so observers see a neutral state before any delete runs.
        deletingProgress.postValue(SUCCESS_EVENT.NULL)
    }

    private val ioScope = CoroutineScope(Dispatchers.IO + Job())
    private val job = arrayListOf<Job>()

    enum class SUCCESS_EVENT {
        ADD_ITEM_COMPLETED, ADD_ITEM, UPDATE_ITEM, DELETE_ITEM, COUPON_APPLIED, COUPON_REMOVED, DELETE_ALL_ITEM, COUPON_ERROR, COMPETE_DELETE_ALL_ITEMS, NULL, ADD_ITEM_ERROR, UPDATE_CART_AND_TOTALS

    }

    val cartLiveData = MutableLiveData<String>()
    val cartItemsLiveData = MutableLiveData<List<CartItem>>()
    val cartItemsLiveData2 = MutableLiveData<List<CartItem>>()
    val productItemsLiveData = MutableLiveData<List<Product>>()
    val updateLiveData = MutableLiveData<CartItem>()
    val succesLiveDataWithItem = MutableLiveData<List<CartItem>>()


    fun updateCartItemV2(
        successEvent: SUCCESS_EVENT,
        cartItem: CartItem? = null,
        cartItems: List<CartItem>? = null,
        token: String? = "",
        isRetry: Boolean = false,
        cartId: String? = null
    ) = launch(Dispatchers.IO) {
        // Runs on Dispatchers.IO, so anything the block publishes must go through postValue rather
        // than setValue.
        updateCartItemV2Block(successEvent, cartItem, cartItems, this@CartViewModel, token, cartId, isRetry)
    }



    private suspend fun addItemToCart(cartItem: CartItem, token: String? = "") {
        // Progress and the ADD_ITEM event are posted before the request, so observers react even
        // if the call later fails.
        progress.postValue(true)
        succesLiveData.postValue(SUCCESS_EVENT.ADD_ITEM)
        val cartId=createCarByToken(token)
        try {
            // A null token is sent as an empty string.
            val success = cartOperations.addItemToCart(token ?: "", cartId, cartItem)

            // A false result without an exception is reported as the generic default error.
            if (success) {
                FirebaseAnalyticEvents.sendAddToCartEvent(context)
                // Replace the matching item in place, otherwise reload the cart
                val list = cartItemsLiveData.value?.toMutableList()
                // Only the first item with the same sku is replaced. If the cart was never loaded,
                // list is null and the code falls through to a full reload.
                val itemToAdd = list?.find { it.sku == cartItem.sku }
                if (list != null && itemToAdd != null) {
                    // Removing and re-inserting at the same index keeps the item's position in the
                    // displayed list.
                    val index = list.indexOf(itemToAdd)
                    list.removeAt(index)
                    list.add(index, cartItem)
                    // Each LiveData gets its own read-only copy, so neither observer sees later
                    // changes to list.
                    cartItemsLiveData.postValue(list.toList())
                    cartItemsLiveData2.postValue(list.toList())
                } else
                    getCartItems(token, cartId, false)
            } else
                onError(ApiError(8, context.getString(R.string.UTILS_DEFAULT_ERROR)))
        } catch (e: ApiError) {
            // Only ApiError is handled here. Any other exception propagates to the caller.
            onError(e)
        }
    }

}
