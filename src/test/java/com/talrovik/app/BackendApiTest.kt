package com.talrovik.app

import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Ordering
import com.talrovik.app.domain.ProductAggregations
import com.talrovik.app.domain.ProductAggregations.Bucket
import com.talrovik.app.domain.Region
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.category.CategoryRepository
import com.talrovik.app.repository.home.HomeRepository
import com.talrovik.app.repository.oauth.AccessToken
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.request.AddressInfo
import com.talrovik.app.service.request.AddressRequest
import com.talrovik.app.service.request.OrderRequest
import com.talrovik.app.service.request.Pagination
import com.talrovik.app.service.request.RegistrationRequest
import com.talrovik.app.utils.AggConverter
import com.talrovik.app.utils.PreferencesManager
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

/**
 * The app's repositories and Retrofit services, built as the view models build them, against the backend stand-in:
 * one test per service group, the catalog query rules the lists rest on, and the error paths.
 */
@RunWith(RobolectricTestRunner::class)
class BackendApiTest {
    private val backend = AppDriver.backend
    private val d = AppDriver()
    private val prefs get() = PreferencesManager.getInstance()

    /** Subscribes, lets the main looper deliver (observeOn mainThread), and returns the value or throws the error. */
    private fun <T : Any> await(s: Single<T>): T {
        val out = AtomicReference<Result<T>>()
        s.subscribe({ out.set(Result.success(it)) }, { out.set(Result.failure(it)) })
        assertTrue("no answer", d.waitFor { out.get() != null })
        return out.get().getOrThrow()
    }

    private fun await(c: Completable) = await(c.toSingleDefault(Unit))

    private fun apiError(block: () -> Unit): ApiError =
        runCatching(block).exceptionOrNull() as? ApiError ?: throw AssertionError("no ApiError")

    /** A new customer as registration makes one (SMS code, verify, create, log in); each test has its own. */
    private fun register(phone: String, first: String = "Test"): String {
        val auth = AuthRepository()
        await(auth.requestSMSValidation(phone, "", "127.0.0.1", ""))
        await(auth.verifySMS(phone, backend.lastOtp(phone)))
        await(auth.register(RegistrationRequest(RegistrationRequest.Customer(null, first, "Customer",
            listOf(RegistrationRequest.CustomAttribute("mobilenumber", phone))), "Passw0rd!")))
        await(auth.login(phone, "Passw0rd!"))
        return prefs.token.accessToken!!
    }

    private fun order(token: String?, cartId: String, userId: Long?, address: AddressRequest) = CartRepository().makeOrder(
        token, OrderRequest(userId, cartId, listOf(), AddressInfo(address, address, "flatrate", "flatrate", "cashondelivery",
            AddressInfo.PaymentMethodAdditional(deviceInformation = prefs.userAgent)))
    )

    private fun address(phone: String = "+9647711111111") = AddressRequest(null, 611, "IQ", phone, "10013", "Karrada", "Ali", "Guest", null,
        false, listOf("3 Abu Nuwas St"), "Baghdad", null)

    @Test
    fun authRegisterLoginRefreshAndWrongPassword() {
        val phone = "+9647700000101"
        val token = register(phone, "Rana")
        assertEquals("Rana", await(UserRepository().me()).firstname)
        val refreshed = await(AuthRepository().refreshToken(prefs.token.refreshToken!!))
        assertNotEquals(token, refreshed.accessToken)
        assertEquals(refreshed.accessToken, prefs.token.accessToken)
        // Wrong password: ApiError code 3 with the server's message; an unknown refresh token: code 4 (logs out).
        val wrong = apiError { await(AuthRepository().login(phone, "nope")) }
        assertEquals(3, wrong.code)
        assertTrue(wrong.errorMessage!!, wrong.errorMessage!!.contains("did not sign in correctly"))
        assertEquals(4, apiError { await(AuthRepository().refreshToken("rt-unknown")) }.code)
    }

    @Test
    fun unknownTokenIsRefreshedOnceAndTheNextCallWorks() {
        register("+9647700000102", "Sami")
        val refresh = prefs.token.refreshToken
        prefs.saveToken(AccessToken("at-expired", "", -1, refresh, ""))
        val before = backend.requests().count { it.contains("/user/refresh") }
        // The retry re-sends the old token (it is a query parameter), so this call still ends in 401 ...
        assertEquals(401, apiError { await(UserRepository().me()) }.code)
        // ... but the one refresh stored a new pair, with which the next call works.
        assertEquals(before + 1, backend.requests().count { it.contains("/user/refresh") })
        assertNotEquals("at-expired", prefs.token.accessToken)
        assertEquals("Sami", await(UserRepository().me()).firstname)
        // Without a refresh token the 401 comes straight back.
        prefs.saveToken(AccessToken("at-unknown", "", -1, null, ""))
        assertEquals(401, apiError { await(UserRepository().userOrderHistory()) }.code)
        assertEquals(before + 1, backend.requests().count { it.contains("/user/refresh") })
    }

    @Test
    fun userProfileAndAddressBook() {
        val phone = "+9647700000103"
        register(phone, "Omar")
        val users = UserRepository()
        val me = await(users.me())
        me.lastname = "Khalil"
        assertEquals("Khalil", await(users.updateMe(me)).lastname)
        assertEquals("Khalil", backend.customer(phone)!!.get("lastname").asString)
        me.addresses.add(Address(null, null, Region("BGD", "Baghdad", 611), 611, "IQ", mutableListOf("5 Arasat St"), phone,
            "Karrada", "Omar", "Khalil", email = null, extensionAttributes = null, postcode = "10011"))
        val saved = await(users.addAddress(me)).addresses.single()
        assertEquals("Karrada", saved.city)
        assertTrue(await(users.deleteAddress(saved.id!!.toInt())))
        assertTrue(backend.customer(phone)!!.getAsJsonArray("addresses").isEmpty)
    }

    @Test
    fun cartLinesTotalsCouponAndOrder() {
        val phone = "+9647700000104"
        val token = register(phone)
        val me = await(UserRepository().me())
        val carts = CartRepository()
        val cartId = runBlocking { carts.createCart(token) }
        val stock = backend.stock("AU-BLEND600")
        assertTrue(runBlocking { carts.addItemToCart(token, cartId, CartItem(null, "AU-BLEND600", 3, null, null, null, cartId, null, null, productOption = null)) })
        val line = runBlocking { carts.getCartItems(token, cartId) }.single()
        assertEquals(3, line.qty)
        val methods = runBlocking { carts.getShippingMethods(cartId, token, null) }
        assertEquals(listOf("freeshipping", "flatrate", "clickandcollect"), methods.map { it.methodCode })
        await(carts.applyCoupon(cartId, token, "SAVE10"))
        val totals = await(carts.getCartTotals(cartId, token, null, methods[1])).totals!!
        assertEquals(135.0, totals.subtotal, 0.001)
        assertEquals(-13.5, totals.discountAmount, 0.001)
        assertEquals(5.0, totals.shippingAmount, 0.001)
        assertEquals(126.5, totals.grandTotal, 0.001)
        assertEquals(10, apiError { await(carts.applyCoupon(cartId, token, "OLD5")) }.code)
        val placed = await(order(token, cartId, me.id, address(phone)))
        assertEquals(placed.orderNumber, backend.orders().last().get("increment_id").asString)
        assertEquals(stock - 3, backend.stock("AU-BLEND600"))
        assertNotEquals(cartId, runBlocking { carts.createCart(token) })
        assertEquals(placed.orderNumber, await(UserRepository().userOrderHistory()).orderList!!.first().incrementId)
    }

    @Test
    fun outOfStockIsRefusedAtAddAndAtOrder() {
        val carts = CartRepository()
        val first = runBlocking { carts.createCart("") }
        val second = runBlocking { carts.createCart("") }
        // A child with no stock cannot be added: ApiError code 8.
        val none = apiError { await(carts.addItemToCartObservable("", first, CartItem(null, "NV-N5-256-BLK", 1, null, null, null, first, null, null, productOption = null))) }
        assertEquals(8, none.code)
        // Two carts hold the last two vacuums; the first order takes them, the second is refused (code 9).
        val qty = backend.stock("BL-VAC1")
        for (id in listOf(first, second))
            await(carts.addItemToCartObservable("", id, CartItem(null, "BL-VAC1", qty, null, null, null, id, null, null, productOption = null)))
        await(order("", first, null, address()))
        val refused = apiError { await(order("", second, null, address())) }
        assertEquals(9, refused.code)
        assertTrue(refused.errorMessage!!, refused.errorMessage!!.contains("out of stock"))
        // The check before checkout sees it too.
        val info = await(carts.checkProductsInStockBeforeMakeOrder("", listOf("BL-VAC1", "KS-K2")))
        assertEquals(listOf(false, true), info.map { it.isInStock })
    }

    @Test
    fun catalogSearchCategoriesAndProductDetail() {
        val products = ProductRepository()
        val found = runBlocking { products.searchProducts("kestrel", null, Pagination(0)) }
        val ids = found.paginationResponse!!.results!!.map { it.id }
        assertEquals(setOf("1200", "1700"), ids.toSet())
        // The search lists ids; the products come from the catalog in that order.
        assertEquals(ids, runBlocking { products.getProductsByIdsTerms(ids) }.map { it.id })
        val root = await(CategoryRepository().getAllCategories()).single()
        assertEquals(listOf("Electronics", "Home Appliances", "Accessories"), root.childrenData!!.map { it.name })
        assertEquals(6L, await(CategoryRepository().getCategoryDetail("televisions?page=2")).id)
        // Product detail: a composite sku is looked up by its last part; the children come with it.
        val detail = runBlocking { products.getProductDetail("x;NV-N5") }!!.data!!
        assertEquals("Nordvik N5 Smartphone", detail.name)
        assertEquals(3, detail.childrenConfigurable!!.size)
    }

    /** The category list as the view model asks for it (filterProductsByCategoryV4): filters, price, stock, brand. */
    private fun list(
        selected: List<ProductAggregations> = listOf(), sort: Ordering = Ordering.LATEST, from: Int = 0, size: Int = 50,
        categories: List<Long>? = listOf(3, 5, 6, 7), brands: List<String>? = null,
    ) = runBlocking {
        val aggs = AggConverter.convert(SettingsRepository().getFilters())
        ProductRepository().filterProductsByCategoryV4(categories, from, sort.ordering, aggs, selected, size, brands)!!
    }

    private fun sel(name: String, vararg keys: String) = ProductAggregations(name, "", 0, 0, keys.map { Bucket(it, 0) })
    private fun skus(r: com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse) = r.data!!.results!!.map { it.sku }.toSet()

    @Test
    fun categoryListFiltersPriceRangeStockAndBrand() {
        // Unfiltered: visible, enabled, in-stock products of the categories; aggregations for the filter dialog.
        val all = list()
        assertEquals(setOf("NV-N5", "KS-K2", "SL-TV55", "NV-BOOK14"), skus(all))
        assertEquals(4, all.data!!.count)
        val colors = all.aggregations!!.first { it.name == "agg_terms_color" }.buckets!!.associate { it.key to it.docCount }
        assertEquals(mapOf("11" to 1, "12" to 1, "13" to 1), colors)
        // A colour matches simple products by color and configurable ones by their children's color_options.
        assertEquals(setOf("NV-N5", "NV-BOOK14"), skus(list(listOf(sel("agg_terms_color", "12")))))
        assertEquals(setOf("KS-K2"), skus(list(listOf(sel("agg_terms_color", "13")))))
        // Price range from the slider (first bucket's bounds) on final_price.
        val price = ProductAggregations("price", "", 0, 0, listOf(Bucket("agg_terms_price", 0, null, 300, 700)))
        assertEquals(setOf("NV-N5", "SL-TV55"), skus(list(listOf(price))))
        // Choosing "stock" lets out-of-stock products in; a sub-category selection replaces the category ids.
        assertEquals(setOf("SL-TV55", "SL-TV43"), skus(list(listOf(sel("stock", "1"), sel("category", "6")))))
        // No categories: the brand ids filter.
        assertEquals(setOf("SL-TV55"), skus(list(categories = null, brands = listOf("203"))))
        // A brand's list: choosing "stock" lets its out-of-stock products in as well.
        val brand = runBlocking { ProductRepository().searchProductsByBrand(listOf("203"), 0, Ordering.LATEST.ordering, null, 50, listOf(sel("stock", "1"))) }
        assertEquals(setOf("SL-TV55", "SL-TV43"), skus(brand!!))
    }

    @Test
    fun categoryListSortAndPaging() {
        assertEquals(listOf("KS-K2", "NV-N5", "SL-TV55", "NV-BOOK14"), list(sort = Ordering.PRICE_ASC).data!!.results!!.map { it.sku })
        // The highest price item, as the slider bound is loaded: size 1, price descending.
        assertEquals(listOf("NV-BOOK14"), list(sort = Ordering.PRICE_DESC, size = 1).data!!.results!!.map { it.sku })
        val latest = list().data!!.results!!.map { it.sku }
        assertEquals(listOf("NV-BOOK14", "NV-N5", "KS-K2", "SL-TV55"), latest)
        // Pages by item offset: from 2, size 2 is the second half, the total stays.
        val page2 = list(from = 2, size = 2)
        assertEquals(latest.drop(2), page2.data!!.results!!.map { it.sku })
        assertEquals(4, page2.data!!.count)
    }

    @Test
    fun contentHomeCarouselsAndCmsPages() {
        val home = await(HomeRepository().getNewHomePage())
        assertEquals(listOf("Banner1", "ProductGrid4", "Banner4", "ProductGrid9", "BannerSlider", "BannerWide", "BannerWide"), home.map { it.type })
        assertEquals(listOf("Nordvik N5 Smartphone", "Kestrel K2 Phone"), home[1].content!!.map { it.asJsonObject["name"].asString })
        assertEquals(listOf("New Nordvik N5", "TV deals", "All categories"), await(ProductRepository().getHomeSlider()).map { it.title })
        val terms = runBlocking { SettingsRepository().getTermsAndPrivacy("terms_conditions") }
        assertTrue(terms.content!!, terms.content!!.contains("Terms and Conditions"))
        val iqd = await(SettingsRepository().getCurrencies()).createCurrencyByCode("IQD")
        assertEquals(1500.0, iqd.ratio, 0.0)
    }
}
