/*
 * Drives the checkout flow end to end under Robolectric. Each test opens a product link through
 * the splash activity, adds the item to the cart and taps Checkout. It then types, clicks and
 * waits on views found by their id names, and checks the backend's recorded requests, customers
 * and orders. The helpers build on one another in the order of the screens: checkoutFromCart, then
 * typePhone or logIn, then atShipping, then the payment and review steps. Views are searched in
 * showing dialogs before the activity, because pickers and alerts open as dialogs. The Wi-Fi setup
 * runs before each test, because the order buttons stay disabled without a network.
 */
package com.talrovik.app

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.hbb20.CountryCodePicker
import com.talrovik.app.ui.checkout.CheckoutActivity
import com.talrovik.app.v2.TalrovikMainV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Checkout: the cart opens CheckoutActivity with the real fragments against the backend stand-in.
 * Seeded customers: Sara (+9647701234567, an address and a Qi card) and Omar (+9647809876543, no address).
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * Tests read this backend's state against a count taken just before the action they check, so
     * orders and requests made earlier do not break the assertions.
     */
    private val backend = AppDriver.backend

    /** The device has Wi-Fi (the host's part); the order buttons ask for a network before they enable. */
    @Before
    fun wifi() {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // Gives the active network a Wi-Fi transport through the Robolectric shadows. Without it
        // the checks that the order buttons make for a network fail, and those buttons never
        // enable.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * Casts straight to TextView, so it is only for ids known to be text views; any other view
     * throws ClassCastException.
     */
    private fun text(d: AppDriver, id: String) = (d.view(id) as TextView).text.toString()

    /**
     * Collects the text under a view depth-first, joined by spaces. A row holding "Free" and "0
     * IQD" gives "Free 0 IQD". Non-text leaves add empty strings, which is harmless for the
     * contains checks that use this.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /** Checkout as the user gets there: a product page opened by its link, added to the cart, the cart tab, Checkout. */
    private fun checkoutFromCart(productId: Long = 1200): AppDriver {
        // The product URL is an ACTION_VIEW link sent to the splash activity, so the product page
        // opens as it would from a shared link. The out-of-stock test passes 1600 instead of the
        // default 1200.
        val d = AppDriver().launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://pdp.store.example/p/$productId"))
            .setClassName(ApplicationProvider.getApplicationContext<Context>(), "com.talrovik.app.ui.SplashTalrovikV2Activity"))
        assertTrue(d.waitFor(30000) { text(d, "tv_product_name").isNotEmpty() && d.view("btn_add_to_cart").isEnabled })
        // A predicate that is never true makes waitFor simply run the app for the whole two
        // seconds, letting pending work settle before the next step.
        d.waitFor(2000) { false }
        // Counts the cart-update POSTs before the click, so the wait below sees a new request
        // rather than an older one already in the log.
        val updates = backend.requests().count { it.startsWith("POST /api/cart/update") }
        d.click("btn_add_to_cart")
        assertTrue(d.waitFor(30000) { backend.requests().count { it.startsWith("POST /api/cart/update") } > updates })
        d.waitFor(2000) { false }
        d.click("nav_graph_cart")
        assertTrue(d.waitFor { d.viewOrNull("btn_checkout")?.isEnabled == true })
        d.click("btn_checkout")
        assertTrue(d.waitFor { d.current is CheckoutActivity })
        return d
    }

    /** A view on the screen: in the topmost showing dialog that has it (dialogs close under each other), else the activity. */
    private fun find(d: AppDriver, id: String): View? {
        val res = d.app.resources.getIdentifier(id, "id", d.app.packageName)
        // Shown dialogs stay in this list after they close, hence the isShowing filter. The list
        // is reversed so the most recently shown dialog is searched first, and the first dialog
        // that contains the id wins. If none does, the activity's view is used.
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().firstNotNullOfOrNull { it.findViewById<View>(res) }
            ?: d.viewOrNull(id)
    }

    private fun list(d: AppDriver, id: String) = find(d, id) as? RecyclerView

    /**
     * The !! throws if no dialog or activity has the id. idle() runs the work the click posted
     * before the test goes on.
     */
    private fun tap(d: AppDriver, id: String) { find(d, id)!!.performClick(); d.idle() }

    /** Taps the row of a list that shows [label] (methods, addresses, stores, cards), or a [button] in it. */
    private fun tapRow(d: AppDriver, listId: String, label: String, button: String? = null) {
        // Waits until the list has rendered a row with the label, because lists fill in from
        // network responses.
        assertTrue(d.waitFor { list(d, listId)?.let { texts(it).contains(label) } == true })
        val rv = list(d, listId)!!
        // Only attached children are searched, so the row must be laid out on screen; first()
        // throws if no row holds the label. A given button id is resolved by name and looked up
        // inside that row only.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { label in texts(it) }
        (if (button == null) row else row.findViewById(d.app.resources.getIdentifier(button, "id", d.app.packageName))).performClick()
        d.idle()
    }

    /** The phone step (the picker shows Iraq); the app checks the number once typing pauses. */
    private fun typePhone(d: AppDriver, local: String) {
        // The picker must already show +964, because only the local digits are typed and the app
        // joins the two parts.
        assertEquals("+964", (d.view("country_phone_code_picker") as CountryCodePicker).selectedCountryCodeWithPlus)
        d.type("edit_text_phone_number", local)
        // The password layout appearing marks that the app has finished checking the number; both
        // the login path and the new-shopper path wait for it.
        assertTrue(d.waitFor { d.viewOrNull("layout_create_password")?.isShown == true })
    }

    private fun logIn(d: AppDriver, local: String, password: String) {
        typePhone(d, local)
        d.type("edit_current_password", password)
        d.click("btn_continue")
    }

    /**
     * Shipping is ready once the method list shows the wanted method. The 20-second limit covers
     * the login plus the loading of the shipping methods.
     */
    private fun atShipping(d: AppDriver, method: String = "Free") =
        assertTrue(d.waitFor(20000) { d.viewOrNull("shipping_method_recycler")?.let { texts(it).contains(method) } == true })

    /** Sara logs in, takes free delivery to her saved address and reaches the payment step. */
    private fun saraToPayment(d: AppDriver) {
        logIn(d, "7701234567", "Passw0rd!")
        atShipping(d)
        tapRow(d, "shipping_method_recycler", "Free")
        d.click("shipping_continue_btn")
        // The payment step counts as loaded only when Continue is enabled and the method list
        // includes Cash.
        assertTrue(d.waitFor { d.viewOrNull("payment_continue_btn")?.isEnabled == true && texts(d.view("payment_method_recycler")).contains("Cash") })
    }

    /** A shopper without an address at the shipping step: the list opens, empty, with the map picker over it. */
    private fun addAddressOnMap(d: AppDriver, firstname: String) {
        // The pin is on the map's centre; the app has the geocoder name the place (its label stays folded), then Confirm.
        assertTrue(d.waitFor {
            // The map picker is a dialog, so the street label is read from the latest dialog
            // rather than from the activity.
            val marker = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_marker_street_name)
            d.viewOrNull("btn_add")?.isShown == true && marker?.text?.contains("Ramadan") == true
        })
        d.click("btn_add")
        // The address form opens with the first name prefilled from the customer, which confirms
        // it belongs to the logged-in shopper.
        assertTrue(d.waitFor { d.viewOrNull("btn_add_new_address")?.isShown == true && text(d, "edit_firstname") == firstname })
        d.click("btn_add_new_address")
        tapRow(d, "recycler_view", "Ramadan")
        // Uses tap, not d.click, because the choose button may sit in a dialog that only find
        // searches.
        tap(d, "choose_address_btn")
    }

    private fun toReview(d: AppDriver) {
        assertTrue(d.waitFor { d.viewOrNull("payment_continue_btn")?.isEnabled == true })
        d.click("payment_continue_btn")
        assertTrue(d.waitFor { d.viewOrNull("buy_continue_btn")?.isEnabled == true })
    }

    /**
     * The checkout navigation host's primary navigation fragment is the step now showing; the !!
     * fails if the host or the step is missing.
     */
    private fun current(d: AppDriver): Fragment = (d.current as CheckoutActivity).supportFragmentManager
        .findFragmentById(R.id.nav_checkout_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Picks the orders whose customer_id matches the id of the customer found by that phone; the
     * !! fails for an unknown phone.
     */
    private fun ordersOf(phone: String) = backend.orders().filter { it["customer_id"].toString() == backend.customer(phone)!!["id"].toString() }

    @Test
    fun newShopperPassesThePhoneAndSmsCodeStep() {
        val d = checkoutFromCart()
        typePhone(d, "7712345678")
        // This container shows only for a number with no account, so its presence proves the app
        // treated the phone as new.
        assertTrue(d.view("not_registered_container").isShown)
        d.type("edit_firstname", "Layla")
        d.type("edit_lastname", "Karim")
        d.type("edit_current_password", "Secret12")
        d.click("btn_continue")
        assertTrue(d.waitFor { d.viewOrNull("verification_code_container")?.isShown == true })
        assertEquals("+9647712345678", text(d, "confirm_phone_number"))
        // Enters the one-time code that the backend last issued to this number.
        d.type("edit_otp", backend.lastOtp("+9647712345678"))
        d.click("btn_continue")
        atShipping(d)
        assertEquals("Layla", backend.customer("+9647712345678")!!["firstname"].asString)
        // The guest line went into the new customer's cart.
        assertEquals("KS-K2", backend.cartLines(backend.activeCartId("+9647712345678"))!!.single()["sku"].asString)
    }

    @Test
    fun knownShopperLogsInAfterAWrongPasswordShowsItsError() {
        val d = checkoutFromCart()
        logIn(d, "7701234567", "wrong-pass")
        assertTrue(d.waitFor { d.viewOrNull("dialog_message")?.isShown == true })
        assertEquals("You did not sign in correctly with +9647701234567 or your account is temporarily disabled.", text(d, "dialog_message"))
        d.click("dialog_positive_btn")
        // Dismissing the error dialog must leave checkout open and not finishing, so the shopper
        // can retry in place.
        assertTrue(d.current is CheckoutActivity && !d.current.isFinishing)
        d.type("edit_current_password", "Passw0rd!")
        d.click("btn_continue")
        atShipping(d)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCodeInsideCheckout() {
        // A freshly created customer keeps the password change away from the seeded accounts.
        // newCustomer returns the full number, and removing +964 leaves the local digits.
        val phone = AppDriver.newCustomer("Huda", "Salim", "OldSecret1")
        val d = checkoutFromCart()
        typePhone(d, phone.removePrefix("+964"))
        d.click("btn_forgot_password")
        assertTrue(d.waitFor { d.viewOrNull("tv_forget_password_title") != null && d.view("btn_continue").isEnabled })
        d.click("btn_continue")
        assertTrue(d.waitFor { d.viewOrNull("edit_otp") != null })
        d.type("edit_otp", backend.lastOtp(phone))
        d.click("btn_continue")
        assertTrue(d.waitFor { d.viewOrNull("edit_new_password") != null })
        d.type("edit_new_password", "NewSecret2")
        d.type("edit_confirm_new_password", "NewSecret2")
        d.click("btn_continue")
        assertTrue(d.waitFor { d.viewOrNull("dialog_message")?.isShown == true })
        d.click("dialog_positive_btn")
        // Back at the phone step, the new password logs in.
        assertTrue(d.waitFor { d.viewOrNull("edit_text_phone_number") != null })
        logIn(d, phone.removePrefix("+964"), "NewSecret2")
        atShipping(d)
    }

    @Test
    fun anAddressIsAddedOnTheMapAndChosen() {
        val d = checkoutFromCart()
        logIn(d, "7809876543", "Secret123")
        // Omar has no address: the list opens, empty, and the map picker over it.
        addAddressOnMap(d, "Omar")
        tapRow(d, "shipping_method_recycler", "Free")
        assertTrue(texts(d.view("selected_address_layout")).contains("Ramadan"))
        assertTrue(d.view("shipping_continue_btn").isEnabled)
        // single() also asserts that exactly one address was saved.
        val saved = backend.customer("+9647809876543")!!["addresses"].asJsonArray.single().asJsonObject
        assertEquals("Baghdad", saved["city"].asString)
        assertEquals("+9647809876543", saved["telephone"].asString)
    }

    @Test
    fun storePickupListsTheStores() {
        val d = checkoutFromCart()
        logIn(d, "7701234567", "Passw0rd!")
        atShipping(d, "Store pickup")
        tapRow(d, "shipping_method_recycler", "Store pickup")
        assertTrue(d.waitFor { d.viewOrNull("stores_container")?.let { texts(it).contains("Erbil store") } == true })
        assertTrue(texts(d.view("stores_container")).contains("Mansour store"))
        // The first tap selects the store row; the second presses that row's choose button.
        tapRow(d, "recycler_view", "Mansour store")
        tapRow(d, "recycler_view", "Mansour store", "choose_store_btn")
        assertTrue(d.waitFor { texts(d.view("selected_address_layout")).contains("Mansour store") })
        assertTrue(d.view("shipping_continue_btn").isEnabled)
    }

    @Test
    fun cashOnDeliveryPlacesTheOrderAndCloseLeadsBackToMain() {
        val d = checkoutFromCart()
        saraToPayment(d)
        toReview(d)
        d.click("buy_continue_btn")
        assertTrue(d.waitFor { d.viewOrNull("tv_ref_value") != null })
        // last() takes the customer's newest order, which is the one just placed.
        val order = ordersOf("+9647701234567").last()
        assertEquals("cashondelivery", order["payment"].asJsonObject["method"].asString)
        assertEquals("KS-K2", order["items"].asJsonArray.last().asJsonObject["sku"].asString)
        assertTrue(text(d, "tv_ref_value").contains(order["increment_id"].asString))
        d.click("btn_close")
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity })
    }

    @Test
    fun installmentsCompleteWithTheRightCodeAndRefuseAWrongOne() {
        val d = checkoutFromCart()
        saraToPayment(d)
        tapRow(d, "payment_method_recycler", "Qi Card installments")
        // Cards are listed by their last digits, so the saved card is picked by "4455".
        tapRow(d, "recycler_view", "4455")
        assertTrue(d.waitFor { d.viewOrNull("payment_continue_btn")?.isEnabled == true && texts(d.view("installmentInfoLayout")).contains("4455") })
        toReview(d)
        d.click("buy_continue_btn")
        assertTrue(d.waitFor { d.viewOrNull("edit_otp") != null })
        val orders = backend.orders().size
        d.type("edit_otp", "0000")
        d.click("btn_continue")
        assertTrue(d.waitFor { d.viewOrNull("dialog_message")?.isShown == true })
        assertEquals("The installment plan is not confirmed.", text(d, "dialog_message"))
        d.click("dialog_positive_btn")
        // The wrong code must not create an order; the count matches the one taken before the code
        // was entered.
        assertEquals(orders, backend.orders().size)
        d.type("edit_otp", backend.lastOtp("+9647701234567"))
        d.click("btn_continue")
        assertTrue(d.waitFor { d.viewOrNull("tv_ref_value") != null })
        val order = ordersOf("+9647701234567").last()
        assertEquals("qicard_installments", order["payment"].asJsonObject["method"].asString)
        assertTrue(text(d, "tv_ref_value").contains(order["increment_id"].asString))
    }

    @Test
    fun payTabsPaymentEndsInThePaymentErrorDialog() {
        val d = checkoutFromCart()
        saraToPayment(d)
        tapRow(d, "payment_method_recycler", "Credit card")
        toReview(d)
        val orders = backend.orders().size
        d.click("buy_continue_btn")
        assertTrue(d.waitFor {
            // The payment error shows as a dialog fragment tagged in the current step's child
            // fragment manager; the wait passes only once its dialog is actually showing.
            current(d).childFragmentManager.findFragmentByTag("CustomInfoDialogFragmentNETWORK")?.let { (it as DialogFragment).dialog?.isShowing } == true
        })
        assertEquals(d.app.getString(R.string.PAYMENT_CREDIT_ALERT_TITLE), text(d, "dialog_message"))
        // After the failure the buy button is enabled again for a retry, and no order was created.
        assertTrue(d.view("buy_continue_btn").isEnabled)
        assertEquals(orders, backend.orders().size)
    }

    @Test
    fun anOutOfStockLineStopsTheOrder() {
        val phone = AppDriver.newCustomer("Layla", "Karim", "Secret12")
        val d = checkoutFromCart(1600)
        logIn(d, phone.removePrefix("+964"), "Secret12")
        addAddressOnMap(d, "Layla")
        tapRow(d, "shipping_method_recycler", "Free")
        d.click("shipping_continue_btn")
        toReview(d)
        // Meanwhile another shopper buys the last robot vacuums.
        buyUp("BL-VAC1", backend.stock("BL-VAC1"))
        // Counted after the other shopper's purchase, so only an order from this checkout would
        // change it.
        val orders = backend.orders().size
        d.click("buy_continue_btn")
        assertTrue(d.waitFor { d.viewOrNull("tv_stock_quantity")?.isShown == true })
        assertEquals(d.app.getString(R.string.OUT_OF_STOCK_HINT), text(d, "tv_stock_quantity"))
        // Lets two more seconds run so that a late order request would land before the count is
        // compared.
        d.waitFor(2000) { false }
        assertEquals(orders, backend.orders().size)
        assertTrue(d.view("buy_continue_btn").isShown)
    }

    /** Another shopper's guest order through the shop's API. */
    private fun buyUp(sku: String, qty: Int) {
        // Creates a guest cart with an empty token, adds the whole remaining quantity of the sku,
        // and orders it with flat-rate shipping and cash on delivery. After this, no stock is left
        // for the shopper under test.
        val cart = AppDriver.api("POST", "cart/create?token=", "{}")["result"].asString
        AppDriver.api("POST", "cart/update?cartId=$cart", """{"cartItem":{"sku":"$sku","qty":$qty,"quote_id":"$cart"}}""")
        AppDriver.api("POST", "order", """{"cart_id":"$cart","addressInformation":{"shippingAddress":{"firstname":"Ali","lastname":"Hadi",
            "telephone":"+9647711111111","country_id":"IQ"},"shipping_carrier_code":"flatrate","shipping_method_code":"flatrate",
            "payment_method_code":"cashondelivery"}}""")
    }
}
