/*
 * Drives the Cart tab end to end under Robolectric. Each test launches the main screen, seeds a
 * cart on the backend through the app's own CartRepository, then works views by their id names. It
 * waits until the screen and the backend's recorded cart agree. Helpers read the backend directly
 * (lines, totals, points, request log), so the tests check what was sent and not only what is
 * shown. Expected amounts are written in USD and compared as strings through iqd. Each test calls
 * start before add, so add reads the token and quote id held in PreferencesManager after launch.
 */
package com.talrovik.app

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.hbb20.CountryCodePicker
import com.talrovik.app.domain.CartItem
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.ui.checkout.CheckoutActivity
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.v2.TalrovikMainV2Activity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** The Cart tab from the launcher, against the backend stand-in; prices are USD shown in IQD (x1500). */
@RunWith(RobolectricTestRunner::class)
class CartTest {
    /**
     * One backend reached through AppDriver's companion. Its cartLines, cartTotals, rewardPoints
     * and requests give the state the app left on the server.
     */
    private val backend = AppDriver.backend
    /**
     * JUnit builds a new CartTest for each test method, so each test gets a driver of its own.
     */
    private val d = AppDriver()

    private fun start() = assertTrue(d.launch().waitFor { d.current is TalrovikMainV2Activity })

    /** Puts lines in the cart as the app's add-to-cart does (createCarByToken, then cart/update); returns the quote id. */
    private fun add(vararg lines: Pair<String, Int>): String = runBlocking {
        val prefs = PreferencesManager.getInstance()
        val token = prefs.token.accessToken ?: ""
        val repo = CartRepository()
        // A logged-in user gets a cart made with the access token. A guest reuses a non-blank
        // stored quote id and creates a guest cart only when none is stored. A blank id such as "
        // " counts as missing.
        val quote = if (token.isEmpty()) prefs.cartQuoteId?.takeIf { it.isNotBlank() } ?: repo.createCart("") else repo.createCart(token)
        // Stored so the app and later add calls use this quote; aGuestsLinesAreKeptAfterLogin
        // later expects this value to follow the customer's cart.
        prefs.cartQuoteId = quote
        // Each line is sent on its own with only sku, qty and quote id set. A false reply fails
        // the test with the sku as its message.
        for ((sku, qty) in lines) assertTrue(sku, repo.addItemToCart(token, quote, CartItem(null, sku, qty, null, null, null, quote, null, null, null, null)))
        quote
    }

    /**
     * Counts adapter items, not laid-out children, so rows off screen still count; no adapter
     * reads as 0.
     */
    private fun rows() = (d.view("rv_cart") as RecyclerView).adapter?.itemCount ?: 0
    private fun text(id: String) = (d.view(id) as TextView).text.toString()
    /**
     * Example: iqd(74) is 74 × 1500 = 111000, formatted with the default locale's grouping, such
     * as "111,000 IQD". Math.round turns fractional USD grand totals into whole IQD.
     */
    private fun iqd(usd: Number) = "%,d IQD".format(Math.round(usd.toDouble() * 1500))

    /** Opens the Cart tab and waits for [lines] rows and the total [usd]. */
    private fun openCart(lines: Int, usd: Int) {
        d.click("nav_graph_cart")
        // All three are awaited together, so a total that updates before the rows or the button
        // does not pass early.
        assertTrue(d.waitFor { rows() == lines && text("tv_total") == iqd(usd) && d.view("btn_checkout").isEnabled })
    }

    /** The row of the cart list showing [name]. */
    private fun row(name: String) = (d.view("rv_cart") as RecyclerView).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { (it.findViewById<TextView>(R.id.tv_name)).text == name }
    }

    private fun login(phone: String, password: String) {
        d.click("nav_graph_my_account")
        d.click("login_btn")
        (d.view("country_phone_code_picker") as CountryCodePicker).setCountryForPhoneCode(964)
        // With the picker on 964, the local number typed here becomes the +964… phone that the
        // backend's carts and points are looked up by.
        d.type("edit_text_phone_number", phone)
        d.type("edit_current_password", password)
        d.click("btn_login_v2")
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity && d.viewOrNull("logout_layout")?.isShown == true })
    }

    /**
     * Maps each backend line's sku to its qty. With associate, a sku listed twice keeps its last
     * qty.
     */
    private fun lines(quote: String) = backend.cartLines(quote).associate { it["sku"].asString to it["qty"].asInt }
    /**
     * Null when there is no dialog, or when the latest one is no longer showing.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    /**
     * Read from the server in USD, so point spends are checked against the backend and not only
     * against the screen.
     */
    private fun grandTotal(quote: String) = backend.cartTotals(quote)["grand_total"].asDouble

    /** Another shopper buys [qty] of [sku] (guest cart, cash on delivery), which takes it off the stock. */
    private fun soldElsewhere(sku: String, qty: Int) {
        // Plain HttpURLConnection calls go around the app. An error status makes inputStream
        // throw, which fails the test.
        fun call(method: String, path: String, body: String? = null): String {
            val c = URL(backend.baseUrl() + "api/" + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            c.setRequestProperty("Content-Type", "application/json")
            if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
            return c.inputStream.bufferedReader().readText()
        }
        // An empty token creates a guest cart; the reply's result field holds the new cart id.
        val cart = JsonParser.parseString(call("POST", "cart/create?token=")).asJsonObject["result"].asString
        call("POST", "cart/update?token=&cartId=$cart", """{"cartItem":{"sku":"$sku","qty":$qty,"quoteId":"$cart"}}""")
        // Placing the order (cash on delivery, free shipping) is what takes qty off the stock.
        call("POST", "order", """{"cart_id":"$cart","addressInformation":{"shippingAddress":{"firstname":"Ali","lastname":"Jaber",
            "telephone":"+9647700000009","country_id":"IQ","city":"Karrada","street":["1 Abu Nuwas St"]},
            "shipping_carrier_code":"freeshipping","shipping_method_code":"freeshipping","payment_method_code":"cashondelivery"}}""")
    }

    @Test
    fun twoLinesShowWithTheirTotalAndTheFreeShippingBar() {
        start()
        add("NV-CASE" to 2, "AU-BLEND600" to 1)
        // 2 cases at 12 plus a blender at 45 make the 69 subtotal; 5 shipping gives 74.
        openCart(2, 74)
        assertEquals(iqd(69), text("tv_subtotal"))
        assertEquals(iqd(5), text("tv_shipping"))
        // 31 USD short of the 100 USD goal
        assertTrue(text("tv_free_shipping"), text("tv_free_shipping").contains(iqd(31)))
        (d.view("seekBar_shipping") as SeekBar).let { assertEquals(100, it.max); assertEquals(69, it.progress) }
    }

    @Test
    fun quantityUpAndRemovalChangeTheBackendCartAndTheTotal() {
        start()
        val quote = add("NV-CASE" to 1, "AU-BLEND600" to 1)
        openCart(2, 62)
        row("Nordvik N5 Phone Case").findViewById<View>(R.id.btn_quantity_plus).performClick()
        d.idle(7000)  // the row sends the edit once taps have stopped for 7 s; the stock check waits 1 s more
        // The backend line must reach qty 2 as well: 2 × 12 + 45 + 5 = 74.
        assertTrue(d.waitFor { lines(quote)["NV-CASE"] == 2 && text("tv_total") == iqd(74) && d.view("btn_checkout").isEnabled })
        row("Aurora Blender 600W").findViewById<View>(R.id.btn_remove_cart).performClick()
        d.idle()
        d.click("dialog_positive_btn")
        // Only the case line of 2 is left: 24 + 5 shipping = 29.
        assertTrue(d.waitFor { lines(quote) == mapOf("NV-CASE" to 2) && rows() == 1 && text("tv_total") == iqd(29) })
    }

    @Test
    fun aRemovalDialogThatARotationRebuildsClosesAndRemovesNothing() {
        start()
        val quote = add("NV-CASE" to 1, "AU-BLEND600" to 1)
        openCart(2, 62)
        row("Aurora Blender 600W").findViewById<View>(R.id.btn_remove_cart).performClick()
        d.idle()
        assertTrue(d.view("dialog_positive_btn").isShown)
        // Rebuilds the activity as a rotation would, while the removal dialog is open.
        d.recreate()
        // Rebuilt without its texts and answer, the dialog closes instead of showing empty.
        assertTrue(d.waitFor { rows() == 2 })
        // The cart screen is the nav host's primary navigation fragment, and its child fragment
        // manager is where a rebuilt dialog would be found by tag.
        val cart = (d.current as TalrovikMainV2Activity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
        assertNull(cart.childFragmentManager.findFragmentByTag("CustomAlertDialogFragment"))
        // Both lines stay, so the dialog closing did not count as a confirmation.
        assertEquals(mapOf("NV-CASE" to 1, "AU-BLEND600" to 1), lines(quote))
    }

    @Test
    fun aQuantityAboveTheStockShowsTheInfoDialogAndIsNotSent() {
        start()
        val quote = add("NV-BOOK14" to 4)
        // 4 laptops at 899 = 3596, with no shipping added at this amount.
        openCart(1, 3596)
        val plus = { row("Nordvik Book 14 Laptop").findViewById<View>(R.id.btn_quantity_plus).performClick(); d.idle(7000) }
        plus()  // up to the stock of 5 is sent
        assertTrue(d.waitFor { lines(quote)["NV-BOOK14"] == 5 && text("tv_total") == iqd(4495) })
        assertTrue(d.viewOrNull("dialog_message")?.isShown != true)
        // A sixth unit is over the stock of 5, so the info dialog shows and the backend keeps 5.
        plus()
        assertTrue(d.waitFor { d.viewOrNull("dialog_message")?.isShown == true })
        assertEquals(d.app.getString(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK), text("dialog_message"))
        assertEquals(mapOf("NV-BOOK14" to 5), lines(quote))
    }

    @Test
    fun clearingEmptiesTheCartAndStartShoppingGoesHome() {
        start()
        val quote = add("NV-CASE" to 1, "AU-BLEND600" to 1)
        openCart(2, 62)
        d.click("clear_cart_tv")
        assertEquals(d.app.getString(R.string.CLEAR_CART_TITLE), text("dialog_title"))
        d.click("dialog_positive_btn")
        // The backend cart must empty before the empty-state view counts.
        assertTrue(d.waitFor { lines(quote).isEmpty() && d.view("empty_container").isShown })
        d.click("cart_start_shopping_btn")
        assertTrue(d.waitFor { (d.view("bottom_navigation_view") as BottomNavigationView).selectedItemId == R.id.nav_graph_home })
    }

    @Test
    fun aValidCouponLowersTheTotalAndAnUnknownOneShowsTheError() {
        start()
        add("AU-BLEND600" to 2)
        // 2 blenders at 45 = 90, plus 5 shipping = 95.
        openCart(1, 95)
        d.click("cupon_container")
        d.type("edit_promo_code", "NOPE")
        d.click("btn_apply_discount")
        assertTrue(d.waitFor { dialogMessage() == "The coupon code \"NOPE\" is not valid." })
        // Closes the error dialog so the next typing reaches the promo field.
        ShadowDialog.getLatestDialog().dismiss()
        d.type("edit_promo_code", "SAVE10")
        d.click("btn_apply_discount")
        // SAVE10 takes 10% of the 90 subtotal: 95 − 9 = 86.
        assertTrue(d.waitFor { text("tv_total") == iqd(86) && d.view("discount_container").isShown })
        assertEquals("Discount", text("tv_discount_text"))
        d.click("btn_apply_discount")  // now "cancel": takes the coupon off
        assertTrue(d.waitFor { text("tv_total") == iqd(95) && !d.view("discount_container").isShown })
    }

    @Test
    fun spendingPointsLowersTheTotalAndUncheckingGivesThemBack() {
        start()
        login("7701234567", "Passw0rd!")
        // From its page, as a shopper adds it: search, the result, Add to cart; the line lands in the customer's cart.
        d.type("edit_search", "kest")
        (d.view("edit_search") as TextView).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(d.waitFor { (d.view("rv_products") as RecyclerView).children.any { it.findViewById<TextView>(R.id.tv_product_name)?.text == "Kestrel K2 Phone" } })
        d.tap("Kestrel K2 Phone")
        assertTrue(d.waitFor { d.viewOrNull("tv_product_name")?.let { (it as TextView).text == "Kestrel K2 Phone" } == true })
        d.click("btn_add_to_cart")
        // The add went to the customer's active cart, found by the full phone number.
        val quote = backend.activeCartId("+9647701234567")!!
        assertTrue(d.waitFor { lines(quote)["KS-K2"] == 1 })
        d.click("nav_graph_cart")
        assertTrue(d.waitFor { d.view("toggle_use_points").isEnabled && d.view("btn_checkout").isEnabled })
        val before = grandTotal(quote)
        assertEquals(iqd(before), text("tv_total"))
        assertEquals(backend.rewardPoints("+9647701234567").toString(), text("tv_total_points"))
        d.click("toggle_use_points")
        // Enters 300 on the points keypad before confirming.
        d.click("btn_3"); d.click("btn_0"); d.click("btn_0")
        d.click("btn_ok")
        assertTrue(d.waitFor { (d.viewOrNull("toggle_use_points") as? CompoundButton)?.isChecked == true && text("tv_reward_points_spend") == "300" })
        // 300 points take 3 USD off grand_total on the server.
        assertEquals(before - 3, grandTotal(quote), 0.001)
        assertEquals(iqd(before - 3), text("tv_total"))
        d.click("toggle_use_points")  // unchecking sends 0
        assertTrue(d.waitFor { text("tv_total") == iqd(before) && !d.view("reward_points_discount").isShown })
        assertEquals(before, grandTotal(quote), 0.001)
    }

    @Test
    fun aGuestIsSentToLoginFromThePointsRowAndComesBackToSpendThem() {
        start()
        add("AU-FRYER4" to 1)
        // 79 for the fryer plus 5 shipping = 84.
        openCart(1, 84)
        assertFalse(d.view("use_reward_points_container").isShown)
        // The login prompt takes 79 as its argument, the same as the fryer's 79 USD subtotal.
        assertEquals(d.app.getString(R.string.CART_REWARD_LOGIN_TEXT, 79), text("tv_reward_points"))
        d.click("info_purchasing_points")
        assertTrue(d.current is AuthActivity)
        d.type("edit_text_phone_number", "7701234567")
        d.type("edit_current_password", "Passw0rd!")
        d.click("btn_login_v2")
        // Back in the cart, reloaded for the account: its points can be spent on the merged line.
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity && d.viewOrNull("use_reward_points_container")?.isShown == true })
    }

    @Test
    fun aLineOpensItsProductAndAVariantOpensItsParent() {
        start()
        add("KS-K2" to 1, "KS-BUDS-WHT" to 1)
        // 249 + 49 = 298, with no shipping at this amount.
        openCart(2, 298)
        row("Kestrel K2 Phone").performClick()
        assertTrue(d.waitFor { d.viewOrNull("tv_product_name")?.let { (it as TextView).text == "Kestrel K2 Phone" } == true })
        d.click("nav_graph_cart")
        assertTrue(d.waitFor { rows() == 2 })
        // Counts the requests made so far, so that only those sent after the variant tap are
        // searched.
        val seen = backend.requests().size
        row("Kestrel Buds Pro White").performClick()
        // the variant's parent is looked up by the child's sku; its page opens on that variant
        assertTrue(d.waitFor { d.viewOrNull("tv_product_name")?.let { (it as TextView).text == "Kestrel Buds Pro White" } == true })
        // The query is URL-encoded JSON; %22 and %3A are the quote and colon around the sku.
        assertTrue(backend.requests().drop(seen).any { it.contains("configurable_children.sku%22%3A%22KS-BUDS-WHT") })
    }

    @Test
    fun checkoutWarnsOfALineAboveTheStockAndOpensWhenAllAreInStock() {
        start()
        val quote = add("KS-K2" to 1, "SL-TV55" to 3)
        openCart(2, 2046)
        // Selling 6 elsewhere leaves 2 TVs in stock, fewer than the 3 in this cart.
        soldElsewhere("SL-TV55", 6)
        d.click("btn_checkout")
        assertTrue(d.waitFor { d.viewOrNull("dialog_title")?.isShown == true })
        assertEquals(d.app.getString(R.string.CART_UPDATED_TITLE), text("dialog_title"))
        d.click("dialog_positive_btn")
        // Checkout stays off while a line is over its stock. The hint shows the 2 left, and the
        // backend line is not cut to fit.
        assertFalse(d.view("btn_checkout").isEnabled)
        assertEquals(String.format(d.app.getString(R.string.AVAILABLE_STOCK_NUMBER_HINT), 2), (row("Solano 55 inch 4K TV").findViewById<TextView>(R.id.tv_stock_quantity)).text.toString())
        assertEquals(mapOf("KS-K2" to 1, "SL-TV55" to 3), lines(quote))
        // Without that line every line is in stock, and checkout opens.
        row("Solano 55 inch 4K TV").findViewById<View>(R.id.btn_remove_cart).performClick()
        d.idle()
        d.click("dialog_positive_btn")
        // Only the phone remains: 249, with no shipping at this amount, and checkout is enabled
        // again.
        assertTrue(d.waitFor { lines(quote) == mapOf("KS-K2" to 1) && text("tv_total") == iqd(249) && d.view("btn_checkout").isEnabled })
        d.click("btn_checkout")
        assertTrue(d.waitFor { d.current is CheckoutActivity })
    }

    @Test
    fun aGuestsLinesAreKeptAfterLogin() {
        start()
        add("KS-BUDS-BLK" to 1, "NV-CASE" to 3)
        login("7809876543", "Secret123")
        val phone = "+9647809876543"
        // After login the guest's lines must show up in the customer's active cart with unchanged
        // quantities.
        assertTrue(d.waitFor { backend.activeCartId(phone)?.let { lines(it) } == mapOf("KS-BUDS-BLK" to 1, "NV-CASE" to 3) })
        d.click("nav_graph_cart")
        // The stored quote id must switch to the customer's cart, so the tab loads the merged
        // lines.
        assertTrue(d.waitFor { rows() == 2 && PreferencesManager.getInstance().cartQuoteId == backend.activeCartId(phone) })
    }
}
