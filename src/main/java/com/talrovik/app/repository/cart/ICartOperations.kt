/*
 * Sets out the cart and checkout operations in higher-level terms than the HTTP interface. Results
 * come as RxJava Single or Completable, as suspend functions returning plain values, or as a Flow
 * of DataState. Most arguments are domain objects such as CartItem, Address and ShippingMethod
 * rather than request bodies, so building each request is left to the implementing class. Several
 * parameters are nullable here even though the matching endpoint parameters are not, so
 * implementations decide what to send when a value is missing.
 */
package com.talrovik.app.repository.cart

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
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.service.request.WebHookRequest
import com.talrovik.app.service.request.qicard.QiCardRequest
import com.talrovik.app.service.response.OrderResponse
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.v2.response.DataState

import io.reactivex.Completable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

interface ICartOperations {

    /**
     * storeCode is nullable and there is no cartId, whereas the endpoint requires storeCode, token
     * and cartId.
     */
    fun getCartItemsObservable(storeCode: String?, token: String): Single<List<CartItem>>
    /**
     * Takes a cartId but no token, the reverse of the Rx variant above.
     */
    suspend fun getCartItems(storeCode: String?, cartId: String): List<CartItem>
    fun addItemToCartObservable(storeCode: String, token: String, cartItem: CartItem): Completable
    suspend fun addItemToCart(storeCode: String, token: String, cartItem: CartItem): Boolean

    suspend fun updateCartItem(storeCode: String, token: String, cartItem: CartItem): Boolean
    /**
     * Unlike updateCartItem, the outcome arrives as a stream of DataState values rather than as
     * one Boolean.
     */
    suspend fun updateCartItem2(
        storeCode: String, token: String, cartItem: CartItem
    ): Flow<DataState<Boolean>>

    suspend fun deleteCartItem(storeCode: String, token: String, cartItem: CartItem): Boolean
    suspend fun clearCart(storeCode: String, cartId: String): Boolean
    fun applyCoupon(storeCode: String, token: String, couponCode: String): Completable
    fun deleteCoupon(cartId: String, token: String): Completable

    fun createCartObservable(token: String): Single<String>
    suspend fun createCart(token: String): String
    fun getShippingMethodsObservable(
        token: String, cartId: String?, address: Address?
    ): Single<List<ShippingMethod>>

    suspend fun getShippingMethods(
        token: String, cartId: String?, address: Address?
    ): List<ShippingMethod>

    fun getCartTotals(
        storeCode: String, cartId: String?,
        shippingAddress: Address?, shippingMethod: ShippingMethod?
    ): Single<ShippingInfoResponse>

    fun getPaymentMethods(
        storeCode: String, cartId: String?
    ): Single<List<PaymentMethod>>

    fun makeOrder(token: String?, orderRequest: OrderRequest): Single<OrderResponse>
    fun getMoneyFreeShipping(): Single<Double>
    fun getStores(): Single<List<Store>>

    fun getUserPoints(customerId: Long): Single<Int>
    /**
     * Takes no cart id or token, only the points and the store code, and resolves to CartTotals.
     */
    fun spendUserPointOnPurchase(points: Int, storeCode: String):
            Single<CartTotals>
    fun getNewUserPoints(token: String): Single<Int>

    fun getCartItemProductsForImages(
        productsSkus: List<String>
    ): Single<List<Product>>

    /**
     * The skus arrive as a list, while the endpoint accepts a single skus string, so turning the
     * list into that one value is left to the implementation.
     */
    fun checkProductsInStockBeforeMakeOrder(
        token: String?,
        skus: List<String>
    ): Single<List<ProductInfoStock>>

    fun getQiCardList(
        customerId: Long?,
        token: String
    ): Single<QiCardListResponse>

    fun getQiCartPaymentRequest(request: QiCardRequest): Single<QiCardResponse>
    /**
     * Resolves to a Boolean even though the endpoint reads only a Unit payload.
     */
    fun getQiCartWebHookRequest(request: WebHookRequest): Single<Boolean>

    fun initializePaymentEndpointRequest(token: String): Single<String>

    fun resetReservedOrderIdEndpoint(token: String): Single<Boolean>

    suspend fun getPaymentQiCardInstallment(): PaymentQiCardInstallmentResponse?
    fun validateCustomerAllowance(
        storeCode: String, token: String?, customerId: String?, ignoreInstallmentValue: Boolean?
    ): Single<QiCardAllowanceResponse>

    /**
     * ignoreInstallmentValue is a nullable String here but a nullable Boolean in
     * validateCustomerAllowance.
     */
    fun validateInstallment(
        storeCode: String, token: String?, ignoreInstallmentValue: String?
    ): Single<Boolean>

    fun selectPaymentMethod(
        storeCode: String, userToken: String, paymentMethod: String?
    ): Single<String>
}
