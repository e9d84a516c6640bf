/*
 * Robolectric tests of the My account tab that drive the real screens through an AppDriver by view
 * id name and check the outcome both on screen and in the backend stub's own state. Most tests
 * make a fresh customer with newCustomer, whose random phone keeps their data apart; the hub test
 * uses an account the stub already holds. Orders and cart lines are set up through the same HTTP
 * API another client would use, before the app logs in. The helpers must run in order: launch,
 * wait for the main activity, open the tab, and only then click inside it. Every check that waits
 * on network work goes through waitFor, which idles the looper until the condition holds.
 */
package com.talrovik.app

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import com.talrovik.app.AppDriver.Companion.api
import com.talrovik.app.AppDriver.Companion.newCustomer
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.v2.TalrovikMainV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The My account tab: the hub, profile, password, address book, orders, CMS pages, logout, language. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The single per-JVM backend stub; tests read customers, carts, stock and reward points from
     * it directly.
     */
    private val backend = AppDriver.backend
    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and activity
     * stack.
     */
    private val d = AppDriver()
    /**
     * Password given to every customer made here; login and placeOrder default to it.
     */
    private val password = "Start123"

    /** Puts [sku] in the customer's cart and places a cash-on-delivery order through the API; returns its number. */
    private fun placeOrder(phone: String, sku: String): String {
        // api throws unless the answer is 200, so a failed login stops the test here.
        val token = api("POST", "user/login", """{"username":"$phone","password":"$password"}""")["result"].asString
        // The new cart id goes both into the query string and into the line's quote_id below.
        val cart = api("POST", "cart/create?token=$token")["result"].asString
        api("POST", "cart/update?token=$token&cartId=$cart", """{"cartItem":{"sku":"$sku","qty":1,"quote_id":"$cart"}}""")
        // One address string is spliced into both the shipping and the billing address.
        val address = """{"firstname":"A","lastname":"B","telephone":"$phone","country_id":"IQ","city":"Baghdad","region_id":611,"street":["1 St"]}"""
        return api("POST", "order?token=$token", """{"cart_id":"$cart","addressInformation":{"shippingAddress":$address,
            "billingAddress":$address,"shipping_carrier_code":"flatrate","shipping_method_code":"flatrate","payment_method_code":"cashondelivery"}}""")
            .getAsJsonObject("result")["orderNumber"].asString
    }

    private fun openMyAccount() {
        d.launch()
        // The tab can only be clicked once the launcher has handed over to the main activity.
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity })
        d.click("nav_graph_my_account")
    }

    /** From the launcher: My account tab, Login, phone and password; back on the hub, logged in. */
    private fun login(phone: String, pass: String = password) {
        openMyAccount()
        d.click("login_btn")
        (d.view("country_phone_code_picker") as CountryCodePicker).setCountryForPhoneCode(964)
        d.type("edit_text_phone_number", phone.removePrefix("+964"))
        d.type("edit_current_password", pass)
        d.click("btn_login_v2")
        // The logged-in container shows only after the auth screen has finished and the main
        // activity is on top again.
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity && d.viewOrNull("logged_in_container")?.isShown == true })
    }

    private fun text(id: String) = (d.view(id) as TextView).text.toString()

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Only the rows the RecyclerView has attached as children, not the adapter's full item count.
     */
    private fun rows(): List<View> = (d.view("recycler_view") as RecyclerView).let { r -> (0 until r.childCount).map { r.getChildAt(it) } }

    /**
     * Null unless the latest dialog is still showing, so a waitFor on it keeps polling until one
     * appears.
     */
    private fun alertMessage(): String? = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun hubShowsTheUsersNameAndPointsAndRewards() {
        openMyAccount()
        // As a guest the hub shows the login block and hides the logged-in block and the currency
        // row.
        assertTrue(d.view("login_container").isShown)
        assertFalse(d.view("logged_in_container").isShown)
        assertFalse(d.view("currency_layout").isShown)
        // Back leaves the hub; login then launches the app again through openMyAccount.
        d.back()
        login("+9647701234567", "Passw0rd!")
        assertTrue(d.waitFor { text("user_display_name_tv") == "Sara Hassan" })
        val points = backend.rewardPoints("+9647701234567").toString()
        // The points come from the stub and are put through the same string resource, so the check
        // follows whatever value the stub holds.
        assertTrue(d.waitFor { text("user_points_tv") == d.app.getString(R.string.MY_ACCOUNT_REWARD_POINTS, points) })
        d.click("rewards_layout")
        assertTrue(d.waitFor { d.viewOrNull("how_to_earn_list_tv")?.isShown == true })
        // Only the start of the text is compared, against the first step of the string array.
        assertTrue(text("how_to_earn_list_tv").startsWith(d.app.resources.getStringArray(R.array.MY_REWARD_HOW_TO_EARN_DESC_STEPS)[0]))
    }

    @Test
    fun anEditReachesTheBackendAndDeleteEndsTheAccount() {
        val phone = newCustomer("Rana", "Aziz", password)
        login(phone)
        d.click("profile_layout")
        assertTrue(d.waitFor { text("edit_firstname") == "Rana" })
        // The field shows "7" and the last nine digits; newCustomer's phone is "+9647" and nine
        // digits, so "+9647123456789" shows "7123456789".
        assertEquals("7" + phone.takeLast(9), text("edit_text_phone_number"))
        d.type("edit_firstname", "Rania")
        d.click("btn_continue")
        // The edit is checked on the server first, then in the name the hub shows.
        assertTrue(d.waitFor { backend.customer(phone)?.get("firstname")?.asString == "Rania" })
        assertTrue(d.waitFor { d.viewOrNull("user_display_name_tv")?.isShown == true && text("user_display_name_tv") == "Rania Aziz" })
        // Delete renames the phone and email on the server, then logs out.
        d.click("profile_layout")
        // The profile's delete button carries the same id as the address delete button.
        d.click("btn_delete_address")
        d.click("dialog_positive_btn")
        // The account is gone from the stub before the app is seen logged out.
        assertTrue(d.waitFor { backend.customer(phone) == null })
        assertTrue(d.waitFor { d.viewOrNull("login_container")?.isShown == true })
        assertFalse(PreferencesManager.getInstance().isLoggedUser())
    }

    @Test
    fun passwordChangeChecksTheFormThenTheCurrentPassword() {
        val phone = newCustomer("Huda", "Saleh", password)
        login(phone)
        d.click("profile_layout")
        d.click("edit_password")
        d.type("edit_current_password", password)
        // "abc" breaks the create-password rule, which is checked before the confirm field.
        d.type("edit_new_password", "abc")
        d.type("edit_confirm_new_password", "abc")
        d.click("btn_continue")
        assertEquals(d.app.getString(R.string.CHECKOUT_GUEST_LOGIN_CREATE_PASSWORD_ERROR), (d.view("layout_create_password") as TextInputLayout).error)
        d.type("edit_new_password", "Better456")
        d.click("btn_continue")
        // With a valid new password the mismatch with the old confirm value is the next error.
        assertEquals(d.app.getString(R.string.password_not_match_error), (d.view("layout_confirm_password") as TextInputLayout).error)
        d.type("edit_confirm_new_password", "Better456")
        d.type("edit_current_password", "NotMine1")
        d.click("btn_continue")
        // Form checks pass now, so the wrong current password is refused by the server and shown
        // in an alert.
        assertTrue(d.waitFor { alertMessage() == "The password doesn't match this account." })
        // The alert is dismissed so the next attempt is not hidden behind it.
        ShadowDialog.getLatestDialog().dismiss()
        d.type("edit_current_password", password)
        d.click("btn_continue")
        // On success the app returns to the profile, where the edit_password row shows again.
        assertTrue(d.waitFor { d.viewOrNull("edit_password")?.isShown == true })
        // api throws unless the login answers 200, so this call itself checks the new password.
        api("POST", "user/login", """{"username":"$phone","password":"Better456"}""")
    }

    @Test
    fun addressIsAddedMadeDefaultAndDeleted() {
        val phone = newCustomer("Zaid", "Omran", password)
        // Re-reads the customer from the stub on each call; the list is what the server holds, not
        // what the app shows.
        fun addresses() = backend.customer(phone)!!.getAsJsonArray("addresses").map { it.asJsonObject }
        // first throws when no row has that name; inside waitFor that counts as false and polling
        // continues.
        fun row(name: String) = rows().first { text(it, R.id.customer_name_tv) == name }
        login(phone)
        d.click("address_book_layout")
        assertTrue(d.waitFor { d.viewOrNull("empty_container")?.isShown == true })
        fun add(firstname: String) {
            d.click("btn_add_new_address")
            // The map's Add does nothing until its point has an address.
            assertTrue(d.waitFor { d.viewOrNull("edit_your_address")?.isShown == true || d.click("btn_add").let { false } })
            assertTrue(text("edit_your_address").startsWith("14 Ramadan St, Al Mansour"))
            d.type("edit_firstname", firstname)
            // On the form the save button uses the same id as the list's add button.
            d.click("btn_add_new_address")
        }
        add("Zaid")
        assertTrue(d.waitFor { addresses().size == 1 && rows().size == 1 })
        val zaid = addresses().single()["id"].asLong
        // A new address is checked as default and takes it over.
        add("Work")
        // The set-default button showing on Zaid's row means Zaid is no longer the default.
        assertTrue(d.waitFor { rows().size == 2 && row("Zaid Omran").findViewById<View>(R.id.set_default_btn).isShown })
        val work = addresses().first { it["firstname"].asString == "Work" }["id"].asLong
        // The stub stores default_shipping as the address id in string form.
        assertEquals(work.toString(), backend.customer(phone)!!["default_shipping"].asString)
        // Tapping a row opens its edit form, which carries the delete button.
        row("Work Omran").performClick()
        assertTrue(d.waitFor { d.viewOrNull("btn_delete_address")?.isShown == true })
        d.click("btn_delete_address")
        assertTrue(d.waitFor { addresses().map { it["id"].asLong } == listOf(zaid) && rows().size == 1 })
        row("Zaid Omran").findViewById<View>(R.id.set_default_btn).performClick()
        // default_shipping may be a JSON null after the default address is deleted, so null and
        // JsonNull both count as not yet set.
        assertTrue(d.waitFor { backend.customer(phone)!!["default_shipping"]?.takeIf { !it.isJsonNull }?.asString == zaid.toString() })
        assertTrue(d.waitFor { row("Zaid Omran").findViewById<View>(R.id.is_default_address_tv).isShown })
    }

    @Test
    fun orderHistoryListsTheUsersOrdersAndRefreshes() {
        val phone = newCustomer("Mona", "Jabir", password)
        // The first order exists before login, so the history's first load already lists it.
        val first = placeOrder(phone, "KS-K2")
        login(phone)
        d.click("my_orders_layout")
        assertTrue(d.waitFor { rows().size == 1 })
        assertEquals(d.app.getString(R.string.SETTINGS_ORDER_HISTORY_ORDER_ID_VALUE, first), text(rows()[0], R.id.order_id_tv))
        // A new cash-on-delivery order is shown with the preparing status.
        assertEquals(d.app.getString(R.string.PREPARING_STATUS), text(rows()[0], R.id.order_status_tv))
        // Pull to refresh brings an order placed meanwhile, newest first.
        val second = placeOrder(phone, "NV-CASE")
        val swipe = d.view("swipe_refresh") as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(d.waitFor { rows().size == 2 })
        // Order numbers are compared in list order: the newer order must come first.
        assertEquals(listOf(second, first).map { d.app.getString(R.string.SETTINGS_ORDER_HISTORY_ORDER_ID_VALUE, it) }, rows().map { text(it, R.id.order_id_tv) })
    }

    @Test
    fun termsShowsItsCmsText() {
        openMyAccount()
        d.click("terms_conditions_layout")
        assertTrue(d.waitFor { text("screen_title") == "Terms and Conditions" })
        // Robolectric records the last loadDataWithBaseURL call; its data is the HTML the WebView
        // got.
        val page = shadowOf(d.view("webView") as WebView).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("Orders are confirmed by phone before delivery."))
    }

    @Test
    fun socialLinksAndSupportPhoneLeaveAsIntents() {
        openMyAccount()
        // No idle after the click: AppDriver.idle drains nextStartedActivity, which would take the
        // intent before it can be read here.
        fun opened(id: String): Intent { d.view(id).performClick(); return shadowOf(d.app).nextStartedActivity }
        assertEquals("https://www.facebook.com/example_store/", opened("fb_btn").data.toString())
        assertEquals("https://www.instagram.com/example_store/", opened("instagram_btn").data.toString())
        assertEquals("https://www.tiktok.com/@example_store", opened("tiktok_btn").data.toString())
        val dial = opened("phone_number_btn")
        // Action and data are compared together as one pair.
        assertEquals(Intent.ACTION_DIAL to "tel:555 01 234", dial.action to dial.data.toString())
    }

    @Test
    fun logoutLeavesAGuestWithAnEmptyCart() {
        val phone = newCustomer("Sami", "Rafi", password)
        val token = api("POST", "user/login", """{"username":"$phone","password":"$password"}""")["result"].asString
        // The line is put in the customer's cart through the API before the app logs in.
        api("POST", "cart/update?token=$token", """{"cartItem":{"sku":"KS-K2","qty":1}}""")
        login(phone)
        val userCart = backend.activeCartId(phone)
        // After login the app takes over the customer's own cart as its quote id.
        assertTrue(d.waitFor { PreferencesManager.getInstance().getCartQuoteId() == userCart })
        assertEquals(1, backend.cartLines(userCart).size)
        d.click("logout_layout")
        d.click("dialog_positive_btn")
        assertTrue(d.waitFor { d.viewOrNull("login_container")?.isShown == true })
        assertFalse(PreferencesManager.getInstance().isLoggedUser())
        // Logout must switch to a different, non-null cart id rather than keep the user's cart.
        assertTrue(d.waitFor { PreferencesManager.getInstance().getCartQuoteId().let { it != null && it != userCart } })
        // The non-null assertion holds because the wait above checked it.
        assertEquals(0, backend.cartLines(PreferencesManager.getInstance().getCartQuoteId()!!).size)
    }

    @Test
    fun arabicRestartsWithArabicStringsRightToLeft() {
        openMyAccount()
        d.click("language_layout")
        val before = d.current
        val langs = d.view("rv_languages") as RecyclerView
        (0 until langs.childCount).map { langs.getChildAt(it) }.first { text(it, R.id.tv_name) == "العربية" }.performClick()
        // Choosing a language starts a new main activity instance; the old one must be finishing.
        assertTrue(d.waitFor { d.current !== before && d.current is TalrovikMainV2Activity })
        assertTrue(before.isFinishing)
        assertEquals("ar", PreferencesManager.getInstance().language)
        // The new activity's window is laid out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, d.current.window.decorView.layoutDirection)
        d.click("nav_graph_my_account")
        assertTrue(d.waitFor { d.viewOrNull("item_account")?.isShown == true })
        // The account tab's label now reads in Arabic.
        assertEquals("حسابي", text("item_account"))
    }
}
