package com.talrovik.app.viewmodel.cart

import android.app.Application
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.repository.cart.ICartOperations
import com.talrovik.app.service.request.WebHookRequest
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.viewmodel.BaseViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Members used here but declared elsewhere in the class:
// var retry: Int
// val showErrorQiPayment: SingleLiveEvent<Boolean>
// val cardListLiveData: SingleLiveEvent<QiCardListResponse>
// val cardAllowanceLiveData: SingleLiveEvent<QiCardAllowanceResponse>
// val validateInstallmentResponse: SingleLiveEvent<Boolean>
class CartViewModel(application: Application, private val cartOperations: ICartOperations) : BaseViewModel(application) {

    fun resetReservedOrderIdEndpoint(customerToken: String?): Job = launch {
        run {
            showErrorQiPayment.postValue(true)
            // No request is sent once three resets have succeeded, but the error flag above is
            // still posted.
            if (retry < 3) {
                // A null token is sent as an empty string.
                setDisposable(cartOperations.resetReservedOrderIdEndpoint(customerToken ?: "")
                        .subscribe({ resetReservedOrderIdEndpointSuccess() }, { e ->
                            resetReservedOrderIdEndpointError(e)
                        }))
            }
        }
    }

    private fun resetReservedOrderIdEndpointSuccess() {
        // The retry count rises only after a successful reset, never on failure, and the gate
        // above reads it before each new request.
        retry++
        currentLiveData.postValue(
            if (retry > 3) SUCCESS_EVENT.COUPON_REMOVED else SUCCESS_EVENT.NULL
        )
    }

    private fun resetReservedOrderIdEndpointError(e: Throwable) {
        // A failed reset is reported as a removed coupon, followed by the error message.
        currentLiveData.postValue(SUCCESS_EVENT.COUPON_REMOVED)
        pError.postValue(e.message)
    }

    /********* Send a request QICard WebHook */
    fun getQiCartWebHookRequest(authToken: String, authStatus: Int, cartID: String): Job = launch {
        progress.value = true

        // The failure itself is ignored; observers are told to reload the cart and totals instead.
        fun getQiCartWebHookRequestError(e: Throwable) {
            currentLiveData.postValue(SUCCESS_EVENT.UPDATE_CART_AND_TOTALS)
        }

        setDisposable(cartOperations.getQiCartWebHookRequest(WebHookRequest(authStatus, authToken, cartID))
                .subscribe({ getQiCartWebHookRequestSuccess(it) }, { getQiCartWebHookRequestError(it) }))
    }


    /********* Fetch the qi card list */
    fun getQiCardList(cardRefundIndex: Long?, cartID: String?) {
        progress.value = true
        setDisposable(
                cartOperations.getQiCardList(cardRefundIndex, cartID ?: "")
                        .subscribe({ response -> cardListLiveData.postValue(response) }, { e ->
                            e.printStackTrace()
                        })
        )
    }

    fun validateCustomerAllowance(token: String, currencyCode: String?, update: Boolean?, objectId: String?) {
        progress.value = true
        // Here objectId is passed before update, unlike the order of this method's parameters.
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
                .subscribe({ selectPaymentMethodSuccess(it) },
                        { selectPaymentMethodError(it) }))
    }

    fun selectPaymentMethod2(token: String, paymentMethodCode: String, selectedCountMonths: String?, defaultAddress: Address?, shippingMethod: ShippingMethod?, cartId: String? = null): Job = launch {
        progress.postValue(true)
        setDisposable(cartOperations.selectPaymentMethod(token, paymentMethodCode, selectedCountMonths)
                .subscribe({ selectPaymentMethod2Success(token, defaultAddress, shippingMethod, cartId) },
                        { selectPaymentMethod2Error(it) }))
    }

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
                                    // Any error is reported as false, the same value a rejected
                                    // installment gives.
                                    validateInstallmentResponse.postValue(false)
                                })
        )
    }

    // Stores the installment info as JSON, or clears it when the request fails
    fun getPaymentQiCardInstallment(): Job = launch {
        try {
            PreferencesManager.getInstance().setPaymentQiCardInstallmentInfo(
                Gson().toJson(cartOperations.getPaymentQiCardInstallment()))
        } catch (e: Exception) {
            PreferencesManager.getInstance().clearPaymentQiCardInstallmentInfo()
        }
    }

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
}
