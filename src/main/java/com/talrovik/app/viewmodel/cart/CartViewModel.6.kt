package com.talrovik.app.viewmodel.cart

import android.util.Log
import com.talrovik.app.domain.Address
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.viewmodel.BaseViewModel
import kotlinx.coroutines.launch

class CartViewModel(internal val cartOperations: ICartOperations) : BaseViewModel() {
    private val TAG: String ="CartViewModel"
    private var retry = 3
    enum class SUCCESS_EVENT{ ADD_ITEM_COMPLETED,ADD_ITEM, UPDATE_ITEM, DELETE_ITEM, COUPON_APPLIED,COUPON_REMOVED ,DELETE_ALL_ITEM, COUPON_ERROR, COMPETE_DELETE_ALL_ITEMS ,NULL,ADD_ITEM_ERROR, UPDATE_CART_AND_TOTALS }

    /**
     * Remove the coupon from the cart
     */
    fun deleteCoupon(token: String? = "") = launch {
        // LiveData.setValue must run on the main thread, which is why the result callbacks use
        // postValue instead.
        progress.value =true
        val cartId=createCarByToken(token)
        cartOperations.deleteCoupon(cartId,token ?: "").subscribe({
                succesLiveData.postValue(SUCCESS_EVENT.COUPON_REMOVED)
            }, {
                onError(it)
            }).let {
                // Every request in this class writes to the same disposable, so only the latest
                // subscription is kept.
                disposable=it
            }
    }

    fun getFreeShippingNeededMoney() = launch {
        progress.value =true
        cartOperations.getMoneyFreeShipping()
            .subscribe({
                freeShippingNeededMoneyLiveData.postValue(it)
                progress.postValue(false)
            }, {
                onError(it)
            }).apply {
                disposable=this
            }
    }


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
     * This is not wrapped in launch, so progress.value runs on the caller's thread, which must be
     * the main thread.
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

        fun spendUserPointOnPurchase(point: Int, token: String) {
            progress.value =true
            cartOperations.spendUserPointOnPurchase(point,token).subscribe({
                // The result is wrapped with a null first field so that totals observers receive
                // it.
                totalsLiveData.postValue(ShippingInfoResponse(null,it))
                progress.postValue(false)
            }, {
                onError(it)
            }).apply {
                disposable = this
            }
        }

    fun getUserRewardPoints(cutomerId: Long) = launch {
        progress.value =true
        cartOperations.getUserPoints(cutomerId).subscribe({
            userPointsLiveData.postValue(it)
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
            newUserPointsLiveData.postValue(it)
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
        progress.value =true
        val cartId=createCarByToken(token)
        // The cart id comes from the token and is written into the request before it is sent.
        orderRequest.cartId =cartId
        Log.d(TAG, "makeOrder: $orderRequest")
        Log.d(TAG, "makeOrder: storeode= ${ServiceConstants.currentStoreCode}")
        // The retry counter is a field that is never reset, so it carries over between calls. The
        // first failed order in this view model checks 3 < 3 and is not retried. Later calls check
        // 2, 1, 0 and retry up to three times each.
        cartOperations.makeOrder(token,orderRequest).retry(3){retry--<3 }.subscribe({
            orderLiveData.postValue(it)
            progress.postValue(false)
        }, {
            onError(it)
        }).apply {
            disposable=this
            }
    }

}
