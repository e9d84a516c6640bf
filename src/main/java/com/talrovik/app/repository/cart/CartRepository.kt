/*
 * Wraps the cart, checkout and card-payment endpoints of a Retrofit service behind
 * ICartOperations, in two styles. The RxJava methods build a Single or Completable from the
 * service stream, subscribe on the IO scheduler and deliver on the Android main thread. The
 * suspend methods run on a coroutine dispatcher and turn failures into a fallback value after
 * logging them. Most calls pass ServiceConstants.currentStoreCode, and the cart calls take a token
 * plus the quote or cart id that createCart returns. Two private helpers turn SKU lists into the
 * query text that some endpoints expect.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.repository.cart.clearCart as clearCartBody
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductInfoStock
import com.talrovik.app.domain.QiCardResponse
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.PaymentQiCardInstallmentResponse
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.domain.qicard.QiCardListResponse
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.error.ErrorResponse
import com.talrovik.app.service.request.AddressInfoBasic
import com.talrovik.app.service.request.CartItemDeleteRequest
import com.talrovik.app.service.request.CartItemRequest
import com.talrovik.app.service.request.CartItemUpdateRequest
import com.talrovik.app.service.request.FreeShippingRequest
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.service.request.PostShippingMethod
import com.talrovik.app.service.request.ShippingMethodRequest
import com.talrovik.app.service.request.SpendUserPointsRequest
import com.talrovik.app.service.request.WebHookRequest
import com.talrovik.app.service.request.qicard.AdditionalData
import com.talrovik.app.service.request.qicard.MethodSelected
import com.talrovik.app.service.request.qicard.PaymentMethodSelected
import com.talrovik.app.service.request.qicard.QiCardAllowanceRequest
import com.talrovik.app.service.request.qicard.QiCardRequest
import com.talrovik.app.service.request.qicard.ValidateInstallmentRequest
import com.talrovik.app.service.response.OrderResponse
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.v2.response.DataState

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow

import retrofit2.HttpException

/**
 * Adds no fields of its own. Shared state lives in the base client's service and in
 * ServiceConstants. currentStoreCode is read each time a method is called, so a change to it
 * affects only later requests.
 */
class CartRepository : DkAuthRestServiceClient<CartServiceApi>(), ICartOperations {
    override fun getApiUrl(): String = ServiceConstants.apiUrl

    init {
        // Runs once per instance at construction, so every method below can reach service without
        // a setup call of its own.
        build()
    }

    /**
     * Subscribes on the single-thread scheduler and delivers on the IO scheduler, not the main
     * thread as the other Rx methods do. onErrorReturn sits before singleOrError, so a failed
     * request yields an empty string instead of an error. Only a stream that emits no items, or
     * more than one, still fails through singleOrError.
     */
    override fun createCartObservable(token: String): Single<String> = service.createCartObservable(ServiceConstants.currentStoreCode, token)
            .map { it.result }
            .subscribeOn(Schedulers.single())
            .observeOn(Schedulers.io())
            .onErrorReturn { "" }
            .singleOrError()

    /**
     * Suspend counterpart of createCartObservable: the call runs on Dispatchers.IO and returns the
     * new cart id. Every exception, cancellation included, is caught. HTTP errors log their
     * response, and other errors log their message when there is one. The method then returns an
     * empty string, so callers must check the result rather than catch.
     */
    override suspend fun createCart(token: String): String = withContext(Dispatchers.IO) {
        return@withContext try {
            service.createCart(ServiceConstants.currentStoreCode, token)!!.result
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response()!!)
            } else {
                e.message?.let {
                    ErrorResponse.logMessageOnCrashlytics(it)
                }
            }
            ""
        }
    }

    /**
     * A null token is sent as an empty string. Unlike getCartItems, this passes errors through to
     * the subscriber and leaves the stored quote id as it is.
     */
    override fun getCartItemsObservable(token: String?, quoteId: String): Single<List<CartItem>> =
            service.getCartItemsObservable(ServiceConstants.currentStoreCode, token ?: "", quoteId)
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * On any failure but cancellation this returns an empty list, so callers cannot tell an empty
     * cart from a failed call. The stored quote id is also cleared, even for network errors that
     * are not HTTP errors.
     */
    override suspend fun getCartItems(token: String?, quoteId: String): List<CartItem> = withContext(Dispatchers.IO) {
        return@withContext try {
            service.getCartItems(ServiceConstants.currentStoreCode, token ?: "", quoteId)!!.result
        } catch (e: Exception) {
            // Rethrown first, so a cancelled coroutine stops instead of clearing the quote id and
            // reporting an empty cart.
            if (e is CancellationException) throw e
            PreferencesManager.getInstance().clearCartQuoteId()
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response()!!)
            } else {
                e.message?.let {
                    ErrorResponse.logMessageOnCrashlytics(it)
                }
            }
            arrayListOf()
        }
    }

    /**
     * lift(apiError(8)) runs on the raw response stream before ignoreElements. Whatever it raises
     * reaches the Completable as an error, while successful items are dropped. The number is
     * passed as it stands.
     */
    override fun addItemToCartObservable(token: String, quoteId: String, cartItem: CartItem): Completable =
            service.addItemToCartObservable(ServiceConstants.currentStoreCode, token, quoteId, CartItemRequest(cartItem))
                    .lift(apiError(8))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .ignoreElements()

    /**
     * Returns true as soon as the call returns without throwing; the response body is not
     * inspected. Any exception, cancellation included, ends as false after logging, so false can
     * mean either a network failure or an HTTP failure.
     */
    override suspend fun addItemToCart(token: String, quoteId: String, item: CartItem): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            service.addItemToCart(ServiceConstants.currentStoreCode, token, quoteId, CartItemRequest(item))
            true
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response()!!)
            } else {
                e.message?.let {
                    ErrorResponse.logMessageOnCrashlytics(it)
                }
            }
            false
        }
    }

    /**
     * Follows the pattern of addItemToCart but builds the body with
     * CartItemUpdateRequest.byCartItem, and the call runs on Dispatchers.Default instead of IO.
     */
    override suspend fun updateCartItem(token: String, quoteId: String, item: CartItem): Boolean = withContext(Dispatchers.Default) {
        return@withContext try {
            service.updateCartItem(ServiceConstants.currentStoreCode, token, quoteId, CartItemUpdateRequest.byCartItem(item))
            true
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response()!!)
            } else {
                e.message?.let {
                    ErrorResponse.logMessageOnCrashlytics(it)
                }
            }
            false
        }
    }

    /**
     * Returns a cold flow: nothing is sent until it is collected, and each new collection sends
     * the update again. Errors become states instead of exceptions: IOException gives
     * NetworkError, HttpException gives GenericError, and any other Throwable gives Empty. The
     * success code 200 is a constant and is not read from the response.
     */
    override suspend fun updateCartItem2(token: String, quoteId: String, item: CartItem): Flow<DataState<Boolean>> {
        // debounce(500L) keeps a value only if no newer one follows within 500 ms, and the last
        // value is always emitted when the flow ends. If the request finishes in 200 ms, Loading
        // is dropped and the collector sees only Success. If it takes 900 ms, the collector sees
        // Loading at 500 ms, then Success.
        return flow<DataState<Boolean>> {
            try {
                emit(DataState.Loading)

                service.updateCartItem(ServiceConstants.currentStoreCode, token, quoteId, CartItemUpdateRequest.byCartItem(item))
                emit(DataState.Success(true, 200))
            } catch (t: Throwable) {
                val result: DataState<Boolean> =
                        when (t) {
                            is IOException -> {
                                DataState.NetworkError(t)
                            }
                            is HttpException -> {
                                DataState.GenericError(t)
                            }
                            else -> {
                                DataState.Empty
                            }
                        }
                emit(result)
            }

        }.debounce(500L)
    }

    /**
     * Wraps the item with CartItemDeleteRequest.CartItemToDelete.fromCartItem. The result and
     * error handling match addItemToCart.
     */
    override suspend fun deleteCartItem(token: String, quoteId: String, item: CartItem): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            service.deleteCartItem(ServiceConstants.currentStoreCode, token, quoteId, CartItemDeleteRequest(CartItemDeleteRequest.CartItemToDelete.fromCartItem(item)))
            true
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response()!!)
            } else {
                e.message?.let {
                    ErrorResponse.logMessageOnCrashlytics(it)
                }
            }
            false
        }
    }

    /**
     * Calls the clearCart function imported under the alias clearCartBody. Without the alias, an
     * unqualified clearCart call here would resolve to this override and call itself. Unlike add,
     * update and delete, this rethrows cancellation, and its Boolean comes from clearCartBody
     * rather than a fixed true.
     */
    override suspend fun clearCart(token: String, quoteId: String): Boolean = withContext(Dispatchers.IO) {
        return@withContext try {
            clearCartBody(token, quoteId)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response()!!)
            } else {
                e.message?.let {
                    ErrorResponse.logMessageOnCrashlytics(it)
                }
            }
            false
        }
    }

    /**
     * Searches CURRENT_INDEX_NAME with the body from getCartItemsProductsQueryString. It maps the
     * raw response through CartItemProductsMapper, which is used here as a function object.
     */
    override fun getCartItemProductsForImages(skuList: List<String>): Single<List<Product>> =
            service.getCartItemProductsForImage(ServiceConstants.CURRENT_INDEX_NAME, getCartItemsProductsQueryString(skuList))
                    .map(CartItemProductsMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * Builds the request body from the optional address and shipping method through
     * AddressInfoBasic.generate. A null token is sent as an empty string.
     */
    override fun getCartTotals(cartId: String, token: String?, address: Address?, method: ShippingMethod?): Single<ShippingInfoResponse> =
            service.getCartTotals(ServiceConstants.currentStoreCode, token
                    ?: "", cartId, PostShippingMethod(AddressInfoBasic.generate(address, method)))
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * No store code is sent here. The service takes token before cartId for applying a coupon but
     * cartId before token for deleting one, so swapping them while editing would send each value
     * to the other parameter. apiError(10) sees the raw responses before ignoreElements drops
     * them.
     */
    override fun applyCoupon(cartId: String, token: String, coupon: String): Completable =
            service.applyCouponCode(token, cartId, coupon)
                    .lift(apiError(10))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .ignoreElements()

    override fun deleteCoupon(cartId: String, token: String): Completable =
            service.deleteCouponCode(cartId, token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .ignoreElements()

    /**
     * Sends a default FreeShippingRequest and maps the response through FreeShippingGoalMapper to
     * a Double amount.
     */
    override fun getMoneyFreeShipping(): Single<Double> =
            service.getFreeShippingBarValue(FreeShippingRequest())
                    .map(FreeShippingGoalMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    override fun getPaymentMethods(cartId: String, token: String?): Single<List<PaymentMethod>> =
            service.getPaymentMethods(token ?: "", cartId, ServiceConstants.currentStoreCode)
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    override fun getShippingMethodsObservable(cartId: String, token: String?, address: Address?): Single<List<ShippingMethod>> =
            service.getShippingMethodsObservable(token ?: "", cartId, ServiceConstants.currentStoreCode, ShippingMethodRequest.from(address))
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * Suspend form of getShippingMethodsObservable. Any exception, cancellation included, yields
     * an empty list after logging, so an empty result can mean either that there are no methods or
     * that the call failed.
     */
    override suspend fun getShippingMethods(cartId: String, token: String?, address: Address?): List<ShippingMethod> = withContext(Dispatchers.IO) {
        return@withContext try {
            service.getShippingMethods(token
                    ?: "", cartId, ServiceConstants.currentStoreCode, ShippingMethodRequest.from(address))!!.result
        } catch (e: Exception) {
            if (e is HttpException) {
                ErrorResponse.logOnCrashlytics(e.response()!!)
            } else {
                e.message?.let {
                    ErrorResponse.logMessageOnCrashlytics(it)
                }
            }
            arrayListOf()
        }
    }

    override fun getStores(): Single<List<Store>> =
            service.getStores(ServiceConstants.currentStoreCode)
                    .map(StoresMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * UserPointsMapper may return null, which becomes 0. A user with no point data therefore looks
     * the same as one with zero points.
     */
    override fun getUserPoints(userId: Long): Single<Int> =
            service.getUserRewardPoints(userId)
                    .map { UserPointsMapper(it) ?: 0 }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    override fun getNewUserPoints(customerToken: String): Single<Int> =
            service.getNewUserRewardPoints(customerToken)
                    .map(NewUserPointsMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * apiError is called here without an argument, and it is lifted before map so it sees the full
     * response rather than only result.
     */
    override fun spendUserPointOnPurchase(points: Int, token: String): Single<CartTotals> =
            service.spendUserPointsForPurchase(ServiceConstants.currentStoreCode, SpendUserPointsRequest(points, token))
                    .lift(apiError())
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * apiError(9) is lifted before map, so it sees the whole response. Only result reaches the
     * subscriber as the OrderResponse.
     */
    override fun makeOrder(token: String?, orderRequest: OrderRequest): Single<OrderResponse> =
            service.makeOrder(token ?: "", ServiceConstants.currentStoreCode, orderRequest)
                    .lift(apiError(9))
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * Sends the SKUs joined by commas through getSkusQueryString, not the JSON search body used
     * for the product images.
     */
    override fun checkProductsInStockBeforeMakeOrder(token: String?, skuList: List<String>): Single<List<ProductInfoStock>> =
            service.checkProductsInStockBeforeMakeOrder(token ?: "", getSkusQueryString(skuList))
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    override fun getQiCartPaymentRequest(request: QiCardRequest): Single<QiCardResponse> {
        return service.getQiCartPaymentRequest(ServiceConstants.currentStoreCode, request)
                .lift(apiError())
                .map(QiCardPaymentMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
    }

    override fun initializePaymentEndpointRequest(token: String): Single<String> =
            service.initializePaymentEndpointRequest(ServiceConstants.currentStoreCode, token)
                    .lift(apiError())
                    .map(PaymentEndpointMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    override fun resetReservedOrderIdEndpoint(token: String): Single<Boolean> =
            service.resetReservedOrderIdEndpoint(ServiceConstants.currentStoreCode, token)
                    .lift(apiError())
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * customerId is turned into text with toString, so a null id is sent as the four-letter text
     * null.
     */
    override fun getQiCardList(customerId: Long?, token: String): Single<QiCardListResponse> =
            service.getQiCardList(ServiceConstants.currentStoreCode, customerId.toString(), token)
                    .lift(apiError())
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    override fun validateCustomerAllowance(token: String, card: String?, reference: String?, enabled: Boolean?): Single<QiCardAllowanceResponse> =
            service.validateCustomerAllowance(ServiceConstants.currentStoreCode, token, QiCardAllowanceRequest(card, enabled, reference))
                    .lift(apiError())
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * When additionalInfo is not null, it is wrapped in AdditionalData; a null leaves that part of
     * MethodSelected null.
     */
    override fun selectPaymentMethod(token: String, paymentMethodSelected: String, additionalInfo: String?): Single<String> =
            service.selectPaymentMethod(ServiceConstants.currentStoreCode, token, PaymentMethodSelected(
                    MethodSelected(paymentMethodSelected, additionalInfo?.let { AdditionalData(it) })))
                    .lift(apiError())
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    override fun validateInstallment(token: String, card: String?, installmentPlan: String?): Single<Boolean> =
            service.validateInstallment(ServiceConstants.currentStoreCode, token, ValidateInstallmentRequest(card, installmentPlan))
                    .lift(apiError())
                    .map { it.result }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * Unlike the other suspend methods, this sets no dispatcher, so the call runs in the caller's
     * context. Any exception, cancellation included, gives null without logging, and through the
     * safe call a null response also gives null.
     */
    override suspend fun getPaymentQiCardInstallment(): PaymentQiCardInstallmentResponse? {
        return try {
            service.getPaymentQiCardInstallment()?.result
        } catch (e: Exception) {
            null
        }
    }

    override fun getQiCartWebHookRequest(request: WebHookRequest): Single<Boolean> =
            service.getQiCartWebHookRequest(ServiceConstants.currentStoreCode, request)
                    .lift(apiError())
                    .map(QiCartWebHookMapper)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .singleOrError()

    /**
     * Builds the JSON search body by joining the SKUs with "," inside one string array, so the
     * list A, B gives "sku":["A","B"]. The visibility and status filters are fixed numbers, passed
     * as they stand.
     */
    private fun getCartItemsProductsQueryString(skuList: List<String>): String =
            "{\"query\":{\"bool\":{\"filter\":{\"bool\":{\"must\":[{\"terms\":{\"sku\":[\"${skuList.joinToString(separator = "\",\"")}" +
                    "\"]}},{\"terms\":{\"visibility\":[2,3,4]}},{\"terms\":{\"status\":[1]}}]}}}}}"

    /**
     * Joins the SKUs with plain commas and no quoting, so the list A, B gives A,B.
     */
    private fun getSkusQueryString(skuList: List<String>): String =
            "${skuList.joinToString(separator = ",")}"
}
