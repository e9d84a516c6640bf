/*
 * Declares the HTTP endpoints for the cart, checkout, shipping, reward points, stock and QiCard
 * installment payments as a Retrofit interface, whose implementation Retrofit builds at runtime.
 * Several cart calls appear twice, once returning an RxJava Observable and once as a suspend
 * function, and both versions hit the same path with the same query parameters. Callers are
 * identified through query parameters such as storeCode, token and cartId. The return type decides
 * how errors arrive: a Response wrapper delivers non-success HTTP statuses as ordinary values,
 * while a bare body type turns them into errors.
 */
package com.talrovik.app.repository.cart

import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ProductInfoStock
import com.talrovik.app.domain.QiCardResponse
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.qicard.PaymentQiCardInstallmentResponse
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import com.talrovik.app.domain.qicard.QiCardListResponse
import com.talrovik.app.service.request.CartItemDeleteRequest
import com.talrovik.app.service.request.CartItemRequest
import com.talrovik.app.service.request.CartItemUpdateRequest
import com.talrovik.app.service.request.FreeShippingRequest
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.service.request.PostShippingMethod
import com.talrovik.app.service.request.ShippingMethodRequest
import com.talrovik.app.service.request.SpendUserPointsRequest
import com.talrovik.app.service.request.WebHookRequest
import com.talrovik.app.service.request.qicard.PaymentMethodSelected
import com.talrovik.app.service.request.qicard.QiCardAllowanceRequest
import com.talrovik.app.service.request.qicard.QiCardRequest
import com.talrovik.app.service.request.qicard.ValidateInstallmentRequest
import com.talrovik.app.service.response.BaseListResponse
import com.talrovik.app.service.response.BaseResponse
import com.talrovik.app.service.response.ElasticSearchResponseProduct
import com.talrovik.app.service.response.FreeShippingResponse
import com.talrovik.app.service.response.NewRewardPointsResponse
import com.talrovik.app.service.response.OrderResponse
import com.talrovik.app.service.response.RewardPointsResponse
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.service.response.StoreItemsResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CartServiceApi {

    /*
     *******************************************
     * Cart
     *******************************************
    */
    @GET("cart/pull")
    fun getCartItemsObservable(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
        @Query("cartId") cartId: String
    ): Observable<BaseResponse<List<CartItem>>>

    /**
     * This is the suspend twin of the pull above. Retrofit returns the parsed body directly and
     * throws on a non-success status instead of emitting an error, so callers need try/catch. The
     * nullable type lets an empty body come back as null.
     */
    @GET("cart/pull")
    suspend fun getCartItems(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
        @Query("cartId") cartId: String
    ): BaseResponse<List<CartItem>>?

    @POST("cart/create")
    fun createCartObservable(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String
    ): Observable<BaseResponse<String>>

    /**
     * This coroutine twin of createCartObservable uses the same path and parameters. The created
     * value arrives as a String inside BaseResponse, or as null for an empty body.
     */
    @POST("cart/create")
    suspend fun createCart(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String
    ): BaseResponse<String>?

    @POST("cart/update")
    fun addItemToCartObservable(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Body cartItemRequest: CartItemRequest
    ): Observable<Response<ResponseBody>>

    /**
     * addItemToCart and updateCartItem both post to cart/update and differ only in body type, so
     * any difference between adding and updating lies in the body. ResponseBody is returned
     * unparsed, and reading it is left to the caller.
     */
    @POST("cart/update")
    suspend fun addItemToCart(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Body cartItemRequest: CartItemRequest
    ): ResponseBody?

    @POST("cart/update")
    suspend fun updateCartItem(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Body cartItemRequest: CartItemUpdateRequest
    ): ResponseBody?

    @POST("cart/delete")
    suspend fun deleteCartItem(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Body cartItemRequest: CartItemDeleteRequest
    ): ResponseBody?

    @DELETE("cart/clear")
    suspend fun clearCart(
        @Query("storeCode") storeCode: String,
        @Query("cartId") cartId: String
    ): ResponseBody?

    @DELETE("cart/clear")
    suspend fun clearCartCustomer(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String
    ): ResponseBody?

    @POST("cart/apply-coupon")
    fun applyCouponCode(
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Query("coupon") coupon: String
    ): Observable<Response<ResponseBody>>

    /**
     * This call takes cartId before token, the reverse of applyCouponCode above, so positional
     * callers must keep the order. With a bare ResponseBody, an HTTP error status reaches
     * subscribers as onError rather than as a value.
     */
    @POST("cart/delete-coupon")
    fun deleteCouponCode(
        @Query("cartId") cartId: String,
        @Query("token") token: String
    ): Observable<ResponseBody>

    /**
     * Posts a ShippingMethodRequest body to read the available methods. Token comes first here,
     * whereas the cart pull and create calls start with storeCode.
     */
    @POST("cart/shipping-methods")
    fun getShippingMethodsObservable(
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Query("storeCode") storeCode: String,
        @Body shippingMethodReq: ShippingMethodRequest
    ): Observable<BaseResponse<List<ShippingMethod>>>

    /**
     * This suspend twin keeps the same parameters and order. It throws on a non-success status and
     * returns null for an empty body.
     */
    @POST("cart/shipping-methods")
    suspend fun getShippingMethods(
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Query("storeCode") storeCode: String,
        @Body shippingMethodReq: ShippingMethodRequest
    ): BaseResponse<List<ShippingMethod>>?

    @POST("cart/shipping-information")
    fun getCartTotals(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Body postShippingMethod: PostShippingMethod
    ): Observable<BaseResponse<ShippingInfoResponse>>

    /**
     * This is a plain GET with no body, and its token, cartId, storeCode order matches the
     * shipping-methods calls.
     */
    @GET("cart/payment-methods")
    fun getPaymentMethods(
        @Query("token") token: String,
        @Query("cartId") cartId: String,
        @Query("storeCode") storeCode: String
    ): Observable<BaseResponse<List<PaymentMethod>>>

    /**
     * Wrapping in Response means an order rejected with a non-success status still arrives through
     * onNext, so callers must check isSuccessful and errorBody themselves. Only network or
     * body-parsing failures reach onError.
     */
    @POST("order")
    fun makeOrder(
        @Query("token") token: String,
        @Query("storeCode") storeCode: String,
        @Body orderRequest: OrderRequest
    ): Observable<Response<BaseResponse<OrderResponse>>>

    /*
    *******************************************
    * Shipping
    *******************************************
     */

    @POST("ext/vaimo-amasty/shipbar/mine")
    fun getFreeShippingBarValue(
        @Body body: FreeShippingRequest
    ): Observable<BaseResponse<FreeShippingResponse>>

    /**
     * Takes no token or cart id, only the store code, and returns a StoreItemsResponse inside the
     * BaseResponse envelope.
     */
    @GET("ext/vaimo-storelocator/stores")
    fun getStores(
        @Query("storeCode") storeCode: String
    ): Observable<BaseResponse<StoreItemsResponse>>


    /*
    *******************************************
    * User Rewards
    *******************************************
     */

    // Retrieve User points
    @GET("ext/vaimo-amasty/reward-points/transactions")
    fun getUserRewardPoints(
        @Query("customer_id") customerId: Long
    ): Observable<BaseResponse<RewardPointsResponse>>

    // Spend user points on purchase
    @POST("ext/mageplaza-reward-points/reward/spend")
    fun spendUserPointsForPurchase(
        @Query("storeCode") storeCode: String,
        @Body request: SpendUserPointsRequest
    ): Observable<Response<BaseResponse<CartTotals>>>


    /*
    *******************************************
    * New User Rewards
    *******************************************
     */

    // Retrieve User points
    @GET("ext/vaimo-amasty/reward-points/mine/account")
    fun getNewUserRewardPoints(
        @Query("token") userToken: String
    ): Observable<BaseResponse<NewRewardPointsResponse>>

    /*
    *******************************************
    * Product catalog - ElasticSearch Catalog
    *******************************************
     */

    @GET("catalog/{index_name}/product/_search")
    fun getCartItemProductsForImage(
        @Path("index_name") indexName: String,
        @Query("request") search: String
    ): Observable<ElasticSearchResponseProduct>

    /*
     *******************************************
     * Stock
     ******************************************
     */
    @GET("stock/list")
    fun checkProductsInStockBeforeMakeOrder(
        @Query("token") token: String,
        @Query("skus") sku: String
    ): Observable<BaseResponse<List<ProductInfoStock>>>

    /*
     *******************************************
     * QiCard "BNPL"
     ******************************************
     */
    @GET("ext/payment-qicard-installment/qicard-identity")
    fun getQiCardList(
        @Query("storeCode") storeCode: String,
        @Query("customer_id") customerId: String,
        @Query("token") userToken: String,
    ): Observable<Response<BaseResponse<QiCardListResponse>>>

    /**
     * Uses the BaseListResponse envelope instead of BaseResponse, as do the next two QiCard calls,
     * so their payloads are parsed differently from the cart calls.
     */
    @POST("ext/payment-qi-card/execute")
    fun getQiCartPaymentRequest(
        @Query("storeCode") storeCode: String,
        @Body request: QiCardRequest
    ): Observable<Response<BaseListResponse<QiCardResponse>>>

    /**
     * With a Unit type argument no payload is read, so the outcome is carried by the HTTP status
     * and the envelope fields.
     */
    @POST("ext/payment-qi-card/webhook")
    fun getQiCartWebHookRequest(
        @Query("storeCode") storeCode: String,
        @Body request: WebHookRequest
    ): Observable<Response<BaseListResponse<Unit>>>

    /**
     * Sends no body, only storeCode and token as query parameters, and returns a String inside the
     * list envelope.
     */
    @POST("ext/payment-qi-card/initialize-payment")
    fun initializePaymentEndpointRequest(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
    ): Observable<Response<BaseListResponse<String>>>


    /**
     * Takes the same parameters as initializePaymentEndpointRequest, but the reply is read as
     * BaseResponse<Boolean> rather than BaseListResponse, so the two calls parse differently.
     */
    @POST("ext/payment-qi-card/reset-reserved-order-id")
    fun resetReservedOrderIdEndpoint(
        @Query("storeCode") storeCode: String,
        @Query("token") token: String,
    ): Observable<Response<BaseResponse<Boolean>>>

    /**
     * Takes no parameters at all, not even storeCode or token. Being suspend and nullable, it
     * throws on a non-success status and yields null for an empty body.
     */
    @GET("ext/payment-qicard-installment/bnpl")
    suspend fun getPaymentQiCardInstallment(): BaseResponse<PaymentQiCardInstallmentResponse>?

    /*
     *******************************************
     * Customer Allowance
    ******************************************
    */
    @POST("ext/payment-qicard-installment/validate-customer-allowance")
    fun validateCustomerAllowance(
        @Query("storeCode") storeCode: String,
        @Query("token") userToken: String,
        @Body request: QiCardAllowanceRequest
    ): Observable<Response<BaseResponse<QiCardAllowanceResponse>>>

    /*
     *******************************************
     * Check Installment
    ******************************************
    */

    @POST("ext/payment-qicard-installment/validate-installment")
    fun validateInstallment(
        @Query("storeCode") storeCode: String,
        @Query("token") userToken: String,
        @Body request: ValidateInstallmentRequest
    ): Observable<Response<BaseResponse<Boolean>>>

    /**
     * This is the only PUT in the interface. It sends the PaymentMethodSelected body and returns a
     * String inside Response, so HTTP errors come back as values.
     */
    @PUT("cart/selected-payment-method")
    fun selectPaymentMethod(
        @Query("storeCode") storeCode: String,
        @Query("token") userToken: String,
        @Body request: PaymentMethodSelected
    ): Observable<Response<BaseResponse<String>>>
}
