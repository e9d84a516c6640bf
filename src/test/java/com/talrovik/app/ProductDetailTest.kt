/*
 * Drives the app's product page end to end through AppDriver. Each test reaches a product by link,
 * carousel, search or list, then reads the fragment's views by resource name or checks what the
 * backend recorded: cart lines, reviews, price matches. Helpers find shown text in a view tree,
 * tap its nearest clickable ancestor, pick entries in the top list dialog and read a web view's
 * loaded HTML. Conditions are polled with d.waitFor. The Play services warning is dismissed before
 * the test acts, since dialog() would otherwise return that warning as the latest dialog.
 */
package com.talrovik.app

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.talrovik.app.ui.YoutubePlayerActivity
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
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Product detail: the real fragment in the main activity, reached as a user does, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {
    /**
     * The backend is reached through AppDriver itself rather than an instance, while each test
     * builds its own driver.
     */
    private val backend = AppDriver.backend
    private val d = AppDriver()

    /** A pdp link handed to the launcher, as a browser or another app would. */
    private fun openLink(id: Long) {
        // setPackage keeps resolution inside the app, so the link is matched against this app's
        // manifest only.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://pdp.store.example/p/$id")).setPackage(d.app.packageName)
        // The resolved activity becomes the explicit class, so launch starts exactly the
        // manifest's handler for the link.
        val target = d.app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        d.launch(link.setClassName(d.app, target))
        // The page counts as open only once the main activity is current and the product name has
        // text, which is set after the backend answers.
        assertTrue(d.waitFor(60000) { d.current is TalrovikMainV2Activity && !text("tv_product_name").isNullOrEmpty() })
        // A wait on a condition that never holds simply passes three seconds, letting later loads
        // such as sections and reviews settle before anything is read.
        d.waitFor(3000) { false }
        dismissPlayWarning()
    }

    /** The host has no Google Play services; the main screen's warning about them is set aside. */
    private fun dismissPlayWarning() {
        // Only dialogs that are showing and carry the warning's message are dismissed; any other
        // dialog stays.
        ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == d.app.getString(R.string.google_play_warning) }
            .forEach { it.dismiss() }
        d.idle()
    }

    /**
     * Null when the view is missing or is not a TextView, so waits can poll it before the page
     * exists.
     */
    private fun text(id: String) = (d.viewOrNull(id) as? TextView)?.text?.toString()
    /**
     * The most recent dialog, but only while it still shows; null once it is dismissed.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Depth-first search for the first TextView whose text matches exactly. A subtree that is not
     * shown is skipped whole, so hidden copies of the text never match.
     */
    private fun find(root: View, text: String): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the clickable view holding [text] (a list row, a card). */
    private fun tap(root: View, text: String) {
        var v: View = find(root, text) ?: error("no '$text' shown")
        // Climbs to the first clickable ancestor. It throws if the top of the tree is reached
        // without one.
        while (!v.isClickable) v = v.parent as View
        v.performClick(); d.idle()
    }

    /** Picks [label] in the list dialog on top (OptionsDialog). */
    private fun choose(label: String) {
        val list = (dialog() as androidx.appcompat.app.AlertDialog).listView
        // first throws NoSuchElementException when no row carries the label, failing the test
        // there.
        val pos = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == label }
        // performItemClick runs the list's item listener as a tap would, with a row view built
        // from the adapter for the call.
        list.performItemClick(list.adapter.getView(pos, null, list), pos, list.adapter.getItemId(pos))
        d.idle()
    }

    /** The HTML a web view section was given. */
    private fun page(id: String) = shadowOf(d.view(id) as android.webkit.WebView).lastLoadDataWithBaseURL.data

    /**
     * Map of sku to quantity for the app's current cart quote, read from the backend. It is null
     * when cartLines returns none.
     */
    private fun lines() = backend.cartLines(PreferencesManager.getInstance().cartQuoteId)?.associate { it["sku"].asString to it["qty"].asInt }

    @Test
    fun aLinkShowsASimpleProductWithPriceOfferStockAndItsSections() {
        openLink(1200)
        assertEquals("Kestrel K2 Phone", text("tv_product_name"))
        assertEquals("Product code: KS-K2", text("tv_product_code"))
        // 249 USD on offer from 299, shown in IQD (rate 1500).
        assertEquals("373,500 IQD", text("tv_real_price"))
        // The former price, 299 × 1500 = 448,500.
        assertEquals("448,500 IQD", text("tv_old_price"))
        // (299 − 249) / 299 is about 16.7%, shown rounded as 17%.
        assertEquals("17% off", text("tv_offer"))
        assertEquals("Add to cart", text("btn_add_to_cart"))
        assertTrue(d.view("btn_add_to_cart").isEnabled)
        // One point a dollar for a guest; the offer runs to 2099; description and information pages.
        assertEquals("Log in to earn 249 points with this order", text("tv_points"))
        assertEquals("Offer ends in", text("tv_offer_countdown_title"))
        assertTrue(page("information_webview").contains("<p>Compact phone with a bright screen.</p>"))
        assertTrue(page("description_webview").contains("<p>6.1 inch, dual SIM</p>"))
        // Only the approved review counts.
        assertEquals("1 reviews", text("tv_num_reviews"))
        // The Qi card hint: (249 + 10%) / 12 months; a tap explains it.
        assertEquals("12 payments", text("months_payments_tv"))
        // The hint's title opens an explanation dialog. Its positive button closes it again before
        // the share step.
        d.click("bnpl_title_tv")
        assertEquals("Buy now, pay later", text("dialog_title"))
        assertTrue(text("dialog_message")!!.startsWith("Pay in monthly installments with Qi Card for orders from 150,000"))
        d.click("dialog_positive_btn")
        // Share sends the product's link.
        d.view("btn_share").performClick()
        // Sharing starts a chooser, so the SEND intent is read from the chooser's EXTRA_INTENT.
        val chooser = shadowOf(d.app).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared link is built on the backend's base URL and ends in the product's slug
        // followed by its id, 1200.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(backend.baseUrl() + "store/en/kestrel-k2-phone-1200"))
    }

    @Test
    fun theHomeCarouselOpensAConfigurableProductWithBrandGalleryVideoAndFlix() {
        d.launch()
        // Home content arrives after the backend answers, so the carousel row is waited for before
        // tapping.
        assertTrue(d.waitFor(60000) { d.viewOrNull("best_selling_carrousel")?.let { find(it, "Nordvik N5 Smartphone") } != null })
        dismissPlayWarning()
        tap(d.view("best_selling_carrousel"), "Nordvik N5 Smartphone")
        // The page is ready once the child's sku shows as the product code.
        assertTrue(d.waitFor(20000) { text("tv_product_code") == "Product code: NV-N5-128-BLK" })
        // The cheapest child is chosen first; the brand from the brand list.
        assertEquals("Nordvik N5 128 GB Black", text("tv_product_name"))
        assertEquals("Nordvik", text("tv_product_brand"))
        // FlixMedia has content for this sku, so its section shows.
        assertTrue(d.waitFor { d.view("tv_flix_title").isShown })
        // The section's web view loads a URL built on the backend's base URL, ending in the
        // selected child's sku.
        assertEquals(backend.baseUrl() + "flix/delivery/webcall/content/YOUR_DISTRIBUTOR_ID/j1/mpn/NV-N5-128-BLK",
            shadowOf(d.view("flix_media_webview") as android.webkit.WebView).lastLoadedUrl)
        // Two images and the video; the video plays in the YouTube player.
        val pager = d.view("viewpager") as ViewPager2
        assertEquals(3, pager.adapter!!.itemCount)
        // Without smooth scrolling the video page becomes current at once, so its play button is
        // in the view tree for the click.
        pager.setCurrentItem(2, false); d.idle()
        d.click("iv_play_video")
        assertTrue(d.current is YoutubePlayerActivity)
        // The player activity receives the video id in the VIDEO_URL extra.
        assertEquals("n5promo01", d.current.intent.getStringExtra("VIDEO_URL"))
        // Back finishes the player and returns to the main activity.
        d.back()
        assertTrue(d.current is TalrovikMainV2Activity)
    }

    @Test
    fun aSearchResultAndAListRowOpenTheirProduct() {
        // Touch mode is set before the activity starts, so focus follows touch-mode rules as it
        // does after a user's touch.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        d.launch()
        assertTrue(d.waitFor(60000) { d.viewOrNull("trending_now_carrousel")?.let { find(it, "Nordvik Book 14 Laptop") } != null })
        dismissPlayWarning()
        d.type("edit_search", "solano")
        (d.view("edit_search") as TextView).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertTrue(d.waitFor { d.viewOrNull("rv_products")?.let { find(it, "Solano 43 inch Full HD TV") } != null })
        tap(d.view("rv_products"), "Solano 43 inch Full HD TV")
        // The wait also requires the loading dialog to be gone, so the stock label read next is
        // final.
        assertTrue(d.waitFor { text("tv_product_code") == "Product code: SL-TV43" && dialog() == null })
        assertEquals("Out of stock", text("btn_add_to_cart"))
        // Two backs: one leaves the product, one the search results, returning to home where the
        // carousel shows again.
        d.back(); d.back()
        assertTrue(d.waitFor { d.viewOrNull("trending_now_carrousel")?.isShown == true })
        // The carousel's view-all link opens its full product list.
        d.view("trending_now_carrousel").findViewById<View>(R.id.category_carrousel_view_all_tv).performClick()
        assertTrue(d.waitFor { d.viewOrNull("rv_product_list")?.let { find(it, "Nordvik Book 14 Laptop") } != null })
        tap(d.view("rv_product_list"), "Nordvik Book 14 Laptop")
        assertTrue(d.waitFor { text("tv_product_code") == "Product code: NV-BOOK14" })
        // 899 USD at 1500 IQD each.
        assertEquals("1,348,500 IQD", text("tv_real_price"))
    }

    @Test
    fun choosingAnOptionChangesPriceSkuAndStock() {
        openLink(1100)
        // 499 × 1500 for the child selected on open.
        assertEquals("748,500 IQD", text("tv_real_price"))
        // Child 1 of the option container is taken as the capacity row.
        val capacity = (d.view("configurable_container") as ViewGroup).getChildAt(1)
        capacity.findViewById<View>(R.id.tv_configurable_drop).performClick(); d.idle()
        choose("256 GB")
        // Choosing 256 GB switches to another child. Its sku, its price of 898,500 (599 × 1500)
        // and its stock follow.
        assertTrue(d.waitFor { text("tv_product_code") == "Product code: NV-N5-256-BLK" })
        assertEquals("898,500 IQD", text("tv_real_price"))
        assertEquals("Out of stock", text("btn_add_to_cart"))
        assertFalse(d.view("btn_add_to_cart").isEnabled)
    }

    @Test
    fun sellerOffersListEachSellerAndAddTheChosenOne() {
        openLink(1700)
        // White on offer (49) is the cheapest child; black is sold by two sellers.
        assertEquals("Product code: KS-BUDS-WHT", text("tv_product_code"))
        // The offers block is hidden for the white child.
        assertFalse(d.view("layout_offers").isShown)
        d.click("tv_configurable_drop")
        choose("Black")
        // The lower of the two offers is 57 USD, which shows as 85,500 IQD.
        assertTrue(d.waitFor { text("tv_offer_count_price") == "2 offers from 85,500 IQD" })
        assertEquals("Product code: KS-BUDS-BLK-GH", text("tv_product_code"))
        d.click("tv_offer_link")
        val offers = dialog()!!.window!!.decorView
        // The offers dialog fills its rows after opening, so both seller rows are waited for in
        // its decor view.
        assertTrue(d.waitFor { find(offers, "Sold by Talrovik") != null && find(offers, "Sold by Gadget Hub") != null })
        var row = find(offers, "Sold by Talrovik")!! as View
        // Climbs from the seller's label to the row holding an add button, so the button pressed
        // belongs to that seller.
        while (row.findViewById<View>(R.id.btn_add_to_cart) == null) row = row.parent as View
        row.findViewById<View>(R.id.btn_add_to_cart).performClick(); d.idle()
        // The line's sku is KS-BUDS-BLK, not the KS-BUDS-BLK-GH shown on the page, so the row's
        // own seller was the one added.
        assertTrue(d.waitFor { lines() == mapOf("KS-BUDS-BLK" to 1) })
    }

    @Test
    fun addToCartThenRaiseTheQuantityChangesTheBackendCart() {
        openLink(1200)
        d.click("btn_add_to_cart")
        // After the first add the button reads Update cart. The second press then changes the
        // single existing line to 2 rather than adding another.
        assertTrue(d.waitFor { lines() == mapOf("KS-K2" to 1) && text("btn_add_to_cart") == "Update cart" })
        d.click("btn_quantity_plus")
        assertEquals("2", text("tv_quantity"))
        d.click("btn_add_to_cart")
        assertTrue(d.waitFor { lines() == mapOf("KS-K2" to 2) })
    }

    @Test
    fun moreThanTheStockIsRefusedAndTheCartKeepsItsQuantity() {
        openLink(1600)
        d.click("btn_add_to_cart")
        assertTrue(d.waitFor { lines() == mapOf("BL-VAC1" to 1) && text("btn_add_to_cart") == "Update cart" })
        // Two taps raise the shown quantity from 1 to 3.
        d.click("btn_quantity_plus"); d.click("btn_quantity_plus")
        d.click("btn_add_to_cart")
        // The backend refuses 3 of 2; the button comes back for another try.
        assertTrue(d.waitFor { d.view("btn_add_to_cart").isEnabled && text("btn_add_to_cart") == "Update cart" })
        assertEquals(mapOf("BL-VAC1" to 1), lines())
    }

    @Test
    fun aReviewNeedsEveryFieldAndAFullOneShowsAfterTheReload() {
        openLink(1300)
        // The backend already holds one approved review of product 1300.
        assertEquals("1 reviews", text("tv_num_reviews"))
        d.click("link_add_review")
        // The fourth star sets the rating. Nickname and title are filled, and the detail is left
        // empty.
        d.click("ic_star4")
        d.type("edit_nickname", "Sara")
        d.type("edit_title", "Big and bright")
        d.click("btn_submit")
        // The dialog's own check: the empty text is marked and nothing is sent.
        assertEquals("This field is required", (d.view("layout_detail") as com.google.android.material.textfield.TextInputLayout).error)
        assertTrue(dialog() is com.talrovik.app.utils.dialog.AddReviewDialog)
        // A one-second wait gives a request time to arrive at the backend, had one been sent.
        d.waitFor(1000) { false }
        // Still only the existing review for 1300, so the failed check sent nothing.
        assertEquals(1, backend.reviews().count { it["product_id"].asLong == 1300L })
        d.type("edit_detail", "Great for football.")
        d.click("btn_submit")
        assertTrue(d.waitFor { backend.reviews().any { it["nickname"].asString == "Sara" && it["detail"].asString == "Great for football." } })
        // After the submit the page reloads its reviews and now counts two.
        assertTrue(d.waitFor { text("tv_num_reviews") == "2 reviews" })
    }

    @Test
    fun seenItCheaperSendsThePriceMatchInDollars() {
        openLink(1501)
        d.click("layout_cheaper_link")
        // Send starts disabled and turns enabled after both the link and the price are typed.
        assertFalse(d.view("btn_send").isEnabled)
        d.type("edit_product_link", "https://elsewhere.example/fryer")
        d.type("edit_price", "105000")
        assertTrue(d.view("btn_send").isEnabled)
        d.click("btn_send")
        assertTrue(d.waitFor { backend.priceMatches().isNotEmpty() })
        val sent = backend.priceMatches().single()
        assertEquals("1501", sent["product_id"].asString)
        // The price typed in IQD is sent in dollars: 105000 / 1500 = 70.0.
        assertEquals(70.0, sent["match_price"].asDouble, 0.001)
        assertEquals("https://elsewhere.example/fryer", sent["match_url"].asString)
        // The dialog closes once the backend has taken the request.
        assertTrue(d.waitFor { dialog() == null })
    }

    @Test
    fun theDeliveryEstimateFollowsTheChosenRegion() {
        openLink(1200)
        assertEquals("Baghdad", text("tv_shipping"))
        val baghdad = deliveryDate()
        d.click("tv_shipping")
        choose("Basra")
        assertEquals("Basra", text("tv_shipping"))
        // Baghdad takes one day after the estimate, Basra three.
        assertEquals(baghdad.plusDays(2), deliveryDate())
    }

    /**
     * The subtitle's text after ', ' is a month and day with no year. It is parsed against this
     * year and next, and the first date not before today is taken. So a January 3 shown on
     * December 30 lands in the next year.
     */
    private fun deliveryDate(): LocalDate {
        val shown = text("tv_delivery_subtitle")!!.substringAfter(", ")
        val today = LocalDate.now()
        return (0L..1L).map { LocalDate.parse("$shown ${today.year + it}", DateTimeFormatter.ofPattern("MMMM d yyyy", Locale.ENGLISH)) }
            .first { !it.isBefore(today) }
    }

    @Test
    fun aRelatedProductOpensOverTheProductAndBackReturnsToIt() {
        openLink(1200)
        // Tapping the case's row in the related list opens that product over the current one.
        tap(d.view("rv_related_product_list"), "Nordvik N5 Phone Case")
        // back goes to the page once its loading dialog has gone
        assertTrue(d.waitFor { text("tv_product_name") == "Nordvik N5 Phone Case" && dialog() == null })
        d.back()
        // Back returns to the first product; the wait allows up to 30 seconds for its name to show
        // again.
        assertTrue(d.waitFor(30000) { text("tv_product_name") == "Kestrel K2 Phone" })
    }
}
