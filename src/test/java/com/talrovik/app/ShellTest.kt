/*
 * Starts the app from the launcher, from links and from push extras, and checks where the main
 * shell lands: the navigation destination, the selected bottom tab, dialogs, requested
 * permissions, and which backend calls were served. served counts the backend's request log by
 * substring. api calls the same backend over plain HTTP to set up logins and carts before the app
 * starts. Tests that change backend state, such as app versions or maintenance, restore it in a
 * finally block so later tests see the usual backend.
 */
package com.talrovik.app

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.talrovik.app.adapter.SuggestionProductsAdapter
import com.talrovik.app.adapter.SuggestionsAdapter
import com.talrovik.app.domain.Category
import com.talrovik.app.repository.oauth.AccessToken
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.ui.MaintenanceActivity
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.v2.TalrovikMainV2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** The app's start and main shell, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val backend = AppDriver.backend
    private val d = AppDriver()
    /**
     * A getter, so each use goes through getInstance anew.
     */
    private val prefs get() = PreferencesManager.getInstance()

    /**
     * launch returns the driver, so the wait chains on it. The test fails unless the main activity
     * becomes current.
     */
    private fun start(intent: Intent? = null) = assertTrue(d.launch(intent).waitFor { d.current is TalrovikMainV2Activity })
    /** A link the user opens in another app, resolved to the activity of the manifest that takes it. */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(d.app.packageName).also { link ->
        link.component = d.app.packageManager.resolveActivity(link, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
    }
    private val main get() = d.current as TalrovikMainV2Activity
    private val nav: NavController get() = main.findNavController(R.id.nav_host_fragment)
    private val bottom get() = d.view("bottom_navigation_view") as BottomNavigationView

    /** The host has no Play services, so the main screen asks for them on every resume; the user taps OK (the store page). */
    private fun okPlayServices() {
        // Each OK may bring another warning when the main screen resumes, so presses repeat until
        // no matching dialog shows. The elvis ends the loop.
        while (true) { alert(d.app.getString(R.string.google_play_warning))?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick() ?: break; d.idle() }
    }

    /**
     * Only AlertDialogs still showing whose message view holds exactly this text.
     */
    private fun alert(message: String) = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == message }

    private fun api(method: String, path: String, body: String? = null): String {
        // These calls go straight to the backend, not through the app, so they set state that the
        // app reads once started.
        val c = URL(backend.baseUrl() + "api/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        // Only a body switches the connection to output.
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        // Reading the input stream sends the request; HttpURLConnection throws here on an error
        // status.
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * Counts logged requests containing the fragment, so both a path and a method with a path can
     * be matched.
     */
    private fun served(part: String) = backend.requests().count { it.contains(part) }

    @Test
    fun theStartOpensTheHomeTabAndEachResumeReloadsCartAndSettings() {
        start()
        assertTrue(d.waitFor { nav.currentDestination?.id == R.id.homeFragment })
        assertEquals(R.id.nav_graph_home, bottom.selectedItemId)
        assertTrue(d.waitFor { d.view("search_container").isShown })
        // A plain start asks for no permission.
        assertNull(shadowOf(main).lastRequestedPermission)
        // onCreate: version, categories, a new guest cart, filters; onResume: cart lines, payment, currencies, BNPL.
        for (call in listOf("/mobile-update-version", "/category/_search", "/cart/create", "/attribute/_search",
                "/cart/pull", "/cart/selected-payment-method", "/vaimo-currency", "/bnpl"))
            assertTrue(call, d.waitFor { served(call) > 0 })
        // The pull count before the trip to the auth screen, so the resume afterwards shows up as
        // a new pull.
        val pulls = served("/cart/pull")
        okPlayServices()
        d.click("nav_graph_my_account")
        d.click("login_btn")
        assertTrue(d.current is AuthActivity)
        d.back()
        // Returning from the auth screen resumes the main activity, which pulls the cart again.
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity && served("/cart/pull") > pulls })
    }

    @Test
    @Config(qualifiers = "ar")
    fun anArabicSystemStartsInArabicWithTheArabicIndex() {
        start()
        assertEquals("ar", prefs.getLanguage())
        assertEquals("ar", ServiceConstants.currentStoreCode)
        // Catalog calls then use the Arabic index in their path.
        assertTrue(d.waitFor { served("/catalog/vue_storefront_catalog_ar/category/_search") > 0 })
    }

    @Test
    fun aLoggedInUsersTokenIsRefreshedAtTheStart() {
        // Logs in through the backend directly; the access token comes from result and the refresh
        // token from meta.
        val login = JsonParser.parseString(api("POST", "user/login", """{"username":"+9647701234567","password":"Passw0rd!"}""")).asJsonObject
        prefs.saveToken(AccessToken(login["result"].asString, "", -1, login["meta"].asJsonObject["refreshToken"].asString, ""))
        // The refresh count is taken before the start, so exactly one refresh must follow it.
        val refreshes = served("POST /api/user/refresh")
        start()
        assertEquals(refreshes + 1, served("POST /api/user/refresh"))
        // The refresh returns a new access token, which replaces the saved one.
        assertNotEquals(login["result"].asString, prefs.token.accessToken)
        // The profile is then fetched with the new token.
        assertTrue(d.waitFor { served("GET /api/user/me?token=" + prefs.token.accessToken) > 0 })
    }

    @Test
    fun tabsSwitchAndReselectingATabGoesBackToItsRoot() {
        start()
        okPlayServices()
        d.click("nav_graph_categories")
        assertEquals(R.id.menuFragment2, nav.currentDestination?.id)
        // The categories tab hides the main toolbar, which shows again on Home.
        assertFalse(d.view("toolbar").isShown)
        val categories = d.view("rv_categories") as RecyclerView
        assertTrue(d.waitFor { (categories.adapter?.itemCount ?: 0) > 0 })
        // The first category row opens its sub menu.
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(d.waitFor { nav.currentDestination?.id == R.id.subMenuFragment2 })
        // Reselecting the tab pops straight back to its root.
        d.click("nav_graph_categories")
        assertEquals(R.id.menuFragment2, nav.currentDestination?.id)
        d.click("nav_graph_home")
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
        assertTrue(d.waitFor { d.view("toolbar").isShown })
        // Back at the root of Home leaves the app.
        d.back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theCartBadgeShowsTheTotalQuantity() {
        // An empty token creates a guest cart.
        val cart = JsonParser.parseString(api("POST", "cart/create?token=")).asJsonObject["result"].asString
        // Two lines with quantities 2 and 1.
        api("POST", "cart/update?token=&cartId=$cart", """{"cartItem":{"sku":"KS-K2","qty":2,"quoteId":"$cart"}}""")
        api("POST", "cart/update?token=&cartId=$cart", """{"cartItem":{"sku":"NV-CASE","qty":1,"quoteId":"$cart"}}""")
        prefs.cartQuoteId = cart
        start()
        // The badge shows the summed quantity, 2 + 1 = 3, not the number of lines.
        assertTrue(d.waitFor { bottom.getBadge(R.id.nav_graph_cart)?.number == 3 })
    }

    @Test
    fun aProductLinkOpensTheProductAndBackGoesHome() {
        start(link("https://pdp.store.example/en/p/1200"))
        assertTrue(d.waitFor { nav.currentDestination?.id == R.id.productDetailFragment && (d.view("tv_product_name") as TextView).text == "Kestrel K2 Phone" })
        okPlayServices()
        d.back()
        // Back from the product lands on Home, which lies beneath it.
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
    }

    @Test
    fun aProductLinkWithoutANumberStaysHome() {
        // The last path segment has no number, so no product opens.
        start(link("https://pdp.store.example/en/p/kestrel-k2"))
        assertEquals(R.id.homeFragment, nav.currentDestination?.id)
    }

    @Test
    fun aCategoryPushOpensTheCategory() {
        // The launch intent carries the extras a push carries: action_type plp and category id 5.
        val push = d.app.packageManager.getLaunchIntentForPackage(d.app.packageName)!!.putExtra("action_type", "plp").putExtra("id", "5")
        start(push)
        assertTrue(d.waitFor { nav.currentDestination?.id == R.id.categoryV2Fragment })
        @Suppress("DEPRECATION")
        assertEquals("Mobile Phones", (nav.currentBackStackEntry!!.arguments!!.getParcelable<Category>("category"))!!.name)
    }

    @Test
    fun aStartThatAsksForNotificationsPromptsForThePermission() {
        start(d.app.packageManager.getLaunchIntentForPackage(d.app.packageName)!!.putExtra("show_notification_now", true))
        // Exactly one permission, the notification one, is asked.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(main).lastRequestedPermission?.requestedPermissions?.toList())
    }

    @Test
    fun aForcedUpdateFromTheVersionEndpointLeavesOnlyTheUpdateButton() {
        // appVersions returns the previous pair, which finally restores for later tests.
        val before = backend.appVersions("186", "190")
        try {
            start()
            val message = d.app.getString(R.string.UPDATE_APP_MESSAGE)
            assertTrue(d.waitFor { (d.viewOrNull("dialog_message") as? TextView)?.text == message })
            // A forced update offers no cancel button.
            assertNull(d.viewOrNull("dialog_negative_btn"))
            // Back leaves the dialog up; its message is checked again after the store opens.
            d.back()
            d.view("dialog_positive_btn").performClick()
            // The update button opens the store page for the app's package.
            assertEquals("market://details?id=com.talrovik.app", shadowOf(d.app).nextStartedActivity.data.toString())
            d.idle()
            assertEquals(message, (d.view("dialog_message") as TextView).text)
        } finally {
            backend.appVersions(before[0], before[1])
        }
    }

    @Test
    fun aBackendInMaintenanceOpensTheMaintenanceScreen() {
        // Turned off again in finally, so a failure does not leave later tests in maintenance.
        backend.maintenance(true)
        try {
            d.launch()
            assertTrue(d.waitFor { d.current is MaintenanceActivity })
        } finally {
            backend.maintenance(false)
        }
    }

    @Test
    fun aSessionTheBackendDoesNotKnowIsDroppedAndMyAccountOffersTheLogin() {
        // A token the backend has not issued.
        prefs.saveToken(AccessToken("at-gone", "", -1, "rt-gone", ""))
        start()
        // The backend answers 401 to the token and refuses to refresh it: the app forgets the session.
        assertTrue(d.waitFor { !prefs.isLoggedUser() })
        // The profile request was tried with the unknown token before the session was dropped.
        assertTrue(served("GET /api/user/me?token=at-gone") > 0)
        okPlayServices()
        d.click("nav_graph_my_account")
        d.click("login_btn")
        assertTrue(d.current is AuthActivity)
    }

    @Test
    fun autocompleteShowsPopularSearchesThenSuggestionsFromThreeLetters() {
        start()
        okPlayServices()
        // The search field has the window's first focus: the focus moves away (to the Home tab), then comes to the field.
        val edit = d.view("edit_search")
        // The tab must take focus and leave the field unfocused, so the field's next focus is a
        // fresh gain.
        assertTrue(d.view("nav_graph_home").requestFocus() && !edit.isFocused)
        edit.requestFocus()
        val words = (d.view("rv_suggestions") as RecyclerView).adapter as SuggestionsAdapter
        val products = (d.view("rv_suggestion_products") as RecyclerView).adapter as SuggestionProductsAdapter
        // Focus alone shows the popular searches, before anything is typed.
        assertTrue(d.waitFor { d.view("autocomplete_data_container").isShown && words.items.contains("phone") })
        val asked = served("/klevu-search/search/")
        d.type("edit_search", "ke")
        // Two letters send no search request: the count is unchanged after a half-second wait.
        d.waitFor(500) { false }
        assertEquals(asked, served("/klevu-search/search/"))
        d.type("edit_search", "kes")
        // From three letters on, the suggestions carry both the matching words and the matching
        // products.
        assertTrue(d.waitFor { words.items.contains("kestrel k2 phone") && products.items.any { it.name == "Kestrel K2 Phone" } })
        val rv = d.view("rv_suggestion_products") as RecyclerView
        // The row is picked by product name among the list's laid-out children.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_product_name)?.text == "Kestrel K2 Phone" }
        row.findViewById<View>(R.id.suggested_product_layout).performClick()
        d.idle()
        assertTrue(d.waitFor { nav.currentDestination?.id == R.id.productDetailFragment && (d.view("tv_product_name") as TextView).text == "Kestrel K2 Phone" })
        // Opening a product hides the suggestions panel.
        assertFalse(d.view("autocomplete_data_container").isShown)
    }
}
