package com.talrovik.app

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.stub.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Browsing the catalog from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private val backend = AppDriver.backend
    private val d = AppDriver()

    /** Launches as a touch-screen user (touch mode: no view takes the focus by itself) and waits for Home's data. */
    private fun start() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        d.launch()
        assertTrue(d.waitFor { d.current is TalrovikMainV2Activity && names("trending_now_carrousel").isNotEmpty() })
        // The host has no Google Play services; the main screen's warning about them is set aside.
        dialogMessage()?.takeIf { it == str(R.string.google_play_warning) }?.let { ShadowDialog.getLatestDialog().dismiss() }
    }

    private fun str(id: Int, vararg args: Any) = d.app.getString(id, *args)
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    private fun dialogMessage() = dialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    private fun text(id: String) = (d.view(id) as TextView).text.toString()

    /** The shown text view reading [text] under [root] (the screen, or the dialog over it). */
    private fun find(text: String, root: View = dialog()?.window?.decorView ?: d.current.window.decorView): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(text, root.getChildAt(i))?.let { return it }
        return null
    }

    /** Taps the text [text] (its nearest clickable parent takes the tap). */
    private fun tap(text: String, root: View? = null) {
        var v: View = (if (root == null) find(text) else find(text, root)) ?: error("no '$text' on screen")
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        d.idle()
    }

    /** The rows of a list, scrolled into view one by one. */
    private fun rows(rv: RecyclerView) = (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rowAt(rv, it) }
    private fun rowAt(rv: RecyclerView, i: Int): View? {
        rv.scrollToPosition(i)
        d.idle()
        rv.layout(rv.left, rv.top, rv.right, rv.bottom)
        return rv.findViewHolderForAdapterPosition(i)?.itemView
    }

    private fun list(id: String): RecyclerView = recycler(d.view(id))!!
    private fun recycler(v: View): RecyclerView? = v as? RecyclerView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }
    private fun names(id: String = "rv_product_list", textId: Int = R.id.tv_product_name) = names(list(id), textId)
    /** What each row of a list shows: the row bound by the list's adapter, as when it scrolls into view. */
    private fun texts(rv: RecyclerView, textId: Int) = rv.adapter?.let { a ->
        (0 until a.itemCount).map { i ->
            a.createViewHolder(rv, a.getItemViewType(i)).also { a.bindViewHolder(it, i) }.itemView.findViewById<TextView>(textId)?.text?.toString()
        }
    } ?: emptyList()
    private fun names(rv: RecyclerView, textId: Int) = texts(rv, textId).filterNotNull()

    /** Waits until the list [id] shows [expected] (lists fill in as their data arrives). */
    private fun shows(expected: List<String>, id: String, textId: Int = R.id.tv_product_name) {
        var seen: List<String>? = null
        if (!d.waitFor { names(id, textId).also { seen = it } == expected }) assertEquals(id, expected, seen)
    }

    /** Scrolls the row of the list [id] showing [name] into view and taps it. */
    private fun tapRow(id: String, name: String, textId: Int) = list(id).let { rv -> tap(name, rowAt(rv, texts(rv, textId).indexOf(name))!!) }

    private fun row(id: String, name: String) = list(id).let { rv -> rowAt(rv, texts(rv, R.id.tv_product_name).indexOf(name))!! }

    /** Waits for the product list to show [names] and its item count. */
    private fun showsList(vararg names: String) {
        var seen: List<String>? = null
        if (!d.waitFor { d.viewOrNull("tv_num_items")?.isShown == true
            && text("tv_num_items") == str(R.string.CATEGORY_PRODUCTS_TOTAL_ITEMS, names.size.toString()) && names().also { seen = it } == names.toList() })
            assertEquals(names.toList(), seen)
    }

    private fun cartLines() = backend.cartLines(PreferencesManager.getInstance().cartQuoteId!!).associate { it["sku"].asString to it["qty"].asInt }

    /** Taps "Add to cart" on [name] in the list [id], then waits for the line in the backend cart and the success banner. */
    private fun addToCart(id: String, name: String, sku: String) {
        row(id, name).findViewById<View>(R.id.btn_add_to_cart).performClick()
        var banner = false
        assertTrue(d.waitFor {
            banner = banner || find(str(R.string.PRODUCT_DETAIL_PRODUCT_ADDED)) != null
            banner && cartLines() == mapOf(sku to 1)
        })
    }

    /** Categories tab, then the rows named [path] of the menu and sub-menus. */
    private fun openCategory(vararg path: String) {
        d.click("nav_graph_categories")
        for (name in path) {
            assertTrue(d.waitFor { d.viewOrNull("rv_categories")?.let { find(name, it) } != null })
            tap(name, d.view("rv_categories"))
        }
    }

    /** The filter dialog's section titled [title], expanded. */
    private fun filterSection(title: String): View {
        val rv = dialog()!!.findViewById<RecyclerView>(R.id.rv_filter)
        val i = rows(rv).indexOfFirst { find(title, it) != null }
        rv.findViewHolderForAdapterPosition(i)!!.itemView.let { (it.findViewById(R.id.tv_filter_option) ?: it.findViewById<View>(R.id.tv_filter)).performClick() }
        d.idle(50)
        rv.scrollToPosition(i)
        d.idle(50)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** A finger drag on [v] from x [from] to x [to]. */
    private fun drag(v: View, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to))
            MotionEvent.obtain(t, t, action, x, v.height / 2f, 0).let { v.dispatchTouchEvent(it); it.recycle() }
        d.idle()
    }

    @Test
    fun homeShowsItsSectionsFromTheBackend() {
        start()
        // The main slider (3 banners, one tab dot each), the category carousel, the promo block, the brands
        assertEquals(3, (d.view("homeSlider") as androidx.viewpager2.widget.ViewPager2).adapter!!.itemCount)
        assertEquals(3, (d.view("tab_layout") as com.google.android.material.tabs.TabLayout).tabCount)
        assertTrue(d.waitFor { names("categories_carousel", R.id.tv_category_name).take(2) == listOf("Phones", "Kitchen") })
        assertEquals("Your new kitchen", text("tv_block_title"))
        assertEquals("Deals on appliances", text("tv_block_text"))
        shows(listOf("Nordvik", "Kestrel", "Solano", "Aurora Home", "Brightline"), "rv_brands", R.id.brand_title_tv)
        // Trending (new products, latest first), best selling (most sold first), recommended
        shows(listOf("Aurora Air Fryer 4L", "Nordvik Book 14 Laptop", "Solano 55 inch 4K TV"), "trending_now_carrousel")
        assertEquals(str(R.string.HOME_BEST_SELLING_TITLE), (d.view("best_selling_carrousel").findViewById<TextView>(R.id.tv_category)).text)
        shows(listOf("Nordvik N5 Smartphone", "Aurora Blender 600W", "Kestrel K2 Phone", "Kestrel Buds Pro", "Aurora Air Fryer 4L",
            "Nordvik N5 Phone Case", "Solano 55 inch 4K TV", "Brightline Robot Vacuum", "Nordvik Book 14 Laptop"), "best_selling_carrousel")
        assertEquals(8, list("nosto_carousel").adapter!!.itemCount)
        // Landing sections in the backend's order: Banner1, ProductGrid4, Banner4, ProductGrid9, BannerSlider, BannerWide, an empty BannerWide
        assertTrue(listOf("Spring deals", "Phones", "Shop by brand", "Just arrived").all { find(it) != null })
        assertEquals(1, list("banner_4_recycler").adapter!!.itemCount)
        shows(listOf("Nordvik N5 Smartphone", "Kestrel K2 Phone"), "homeProductGrid4", R.id.name)
        shows(listOf("Nordvik", "Kestrel", "Solano", "Aurora Home"), "homeBanner6", R.id.name)
        assertEquals(7, list("homeProductGrid9").adapter!!.itemCount)
        assertEquals(2, list("homeBannerSlider").adapter!!.itemCount)
        assertTrue(d.view("img_banner_wide").isShown)
    }

    @Test
    fun bannersOpenTheCategoryBrandOrFilteredListTheyName() {
        start()
        // The promo block -> "/kitchen": the category by its URL key
        d.click("img_home_block")
        showsList("Aurora Air Fryer 4L", "Aurora Blender 600W")
        assertEquals("Kitchen", text("tv_category_name"))
        d.back()
        // The category carousel -> "/mobile-phones?category=5": the category by id
        assertTrue(d.waitFor { find("Phones") != null })
        tap("Phones", d.view("categories_carousel"))
        showsList("Nordvik N5 Smartphone", "Kestrel K2 Phone")
        d.back()
        // Landing Banner4 -> "/electronics?brand=201": the category narrowed to the brand
        assertTrue(d.waitFor { d.viewOrNull("homeBanner6") != null })
        tap("Nordvik", d.view("homeBanner6"))
        showsList("Nordvik Book 14 Laptop", "Nordvik N5 Smartphone")
        assertEquals(str(R.string.CATEGORY_PRODUCTS_FILTER, "1"), text("filter_btn"))
        d.back()
        // The carousel's last cell is "all categories": it opens the Categories tab
        assertTrue(d.waitFor { find(str(R.string.ALL_CATEGORIES_HINT)) != null })
        tap(str(R.string.ALL_CATEGORIES_HINT))
        shows(listOf("Electronics", "Home Appliances", "Accessories"), "rv_categories", R.id.tv_category)
    }

    @Test
    fun aBannerThatNamesNoCategoryOpensItsPageOutsideTheApp() {
        start()
        // The wide banner -> "/gift-cards", which no category has: the store's page opens in the browser
        d.click("img_banner_wide")
        assertTrue(d.waitFor { d.outside.any { it.action == Intent.ACTION_VIEW && it.dataString!!.endsWith("/gift-cards") } })
    }

    @Test
    fun theSliderStillTurnsAfterTheUserComesBackHome() {
        start()
        // A page over Home (the promo block's category), then back: Home builds a new view
        d.click("img_home_block")
        showsList("Aurora Air Fryer 4L", "Aurora Blender 600W")
        d.back()
        val slider = { d.view("homeSlider") as ViewPager2 }
        assertTrue(d.waitFor { slider().adapter?.itemCount == 3 })
        val page = slider().currentItem
        d.idle(5000)
        assertTrue(slider().currentItem != page)
    }

    @Test
    fun theCategoryCarouselsTenthCellOpensAllCategories() {
        start()
        assertTrue(d.waitFor { names("categories_carousel", R.id.tv_category_name).take(2) == listOf("Phones", "Kitchen") })
        val cell = rowAt(list("categories_carousel"), 9)!!
        assertEquals(str(R.string.ALL_CATEGORIES_HINT), cell.findViewById<TextView>(R.id.tv_category_name).text.toString())
        cell.performClick()
        d.idle()
        shows(listOf("Electronics", "Home Appliances", "Accessories"), "rv_categories", R.id.tv_category)
    }

    @Test
    fun quickAddOnHomePutsTheLineInTheCart() {
        start()
        addToCart("trending_now_carrousel", "Aurora Air Fryer 4L", "AU-FRYER4")
    }

    @Test
    fun categoriesLeadThroughSubCategoriesToTheList() {
        start()
        openCategory("Electronics")
        // A sub-menu with the products on offer in the category and its brands
        assertEquals("Electronics", text("sub_menu_title_tv"))
        shows(listOf("Mobile Phones", "Televisions", "Laptops"), "rv_categories", R.id.tv_category)
        shows(listOf("Kestrel K2 Phone", "Solano 55 inch 4K TV"), "special_offers_carrousel")
        shows(listOf("Nordvik", "Kestrel", "Solano"), "rv_menu_brands", R.id.brand_title_tv)
        tap("Mobile Phones")
        showsList("Nordvik N5 Smartphone", "Kestrel K2 Phone")
        assertEquals("Mobile Phones", text("tv_category_name"))
        // A brand of the sub-menu lists that brand's products
        d.back()
        shows(listOf("Nordvik", "Kestrel", "Solano"), "rv_menu_brands", R.id.brand_title_tv)
        tapRow("rv_menu_brands", "Solano", R.id.brand_title_tv)
        showsList("Solano 55 inch 4K TV")
    }

    @Test
    fun aFilterOnPriceRangeAndBrandNarrowsTheList() {
        start()
        openCategory("Electronics", "View all")
        showsList("Nordvik Book 14 Laptop", "Nordvik N5 Smartphone", "Kestrel K2 Phone", "Solano 55 inch 4K TV")
        d.click("filter_btn")
        // The range runs from the cheapest to the dearest product shown: 249 to 899 USD; the max thumb goes to the middle (574).
        val price = filterSection(str(R.string.CATEGORY_FILTER_PRICE))
        assertEquals("%,d".format(899 * 1500), (price.findViewById<TextView>(R.id.tv_price_max)).text.toString())
        val bar = price.findViewById<View>(R.id.range_seekbar)
        drag(bar, bar.width - 1f, bar.width / 2f)
        tap("Nordvik (2)", filterSection("Brand"))
        d.click("btn_filter")
        showsList("Nordvik N5 Smartphone")
        assertEquals(str(R.string.CATEGORY_PRODUCTS_FILTER, "2"), text("filter_btn"))
    }

    @Test
    fun showingOutOfStockItemsAddsThemWithTheirAddButtonOff() {
        start()
        openCategory("Electronics", "Televisions")
        showsList("Solano 55 inch 4K TV")
        d.click("filter_btn")
        tap(str(R.string.SHOW_OUT_OF_STOCK), filterSection(str(R.string.STOCK_AVAILABILITY)))
        d.click("btn_filter")
        showsList("Solano 55 inch 4K TV", "Solano 43 inch Full HD TV")
        row("rv_product_list", "Solano 43 inch Full HD TV").findViewById<TextView>(R.id.btn_add_to_cart).let {
            assertFalse(it.isEnabled)
            assertEquals(str(R.string.PRODUCT_DETAIL_OUT_OF_STOCK), it.text.toString())
        }
    }

    @Test
    fun sortByPriceOrdersTheList() {
        start()
        openCategory("Electronics", "View all")
        showsList("Nordvik Book 14 Laptop", "Nordvik N5 Smartphone", "Kestrel K2 Phone", "Solano 55 inch 4K TV")
        for ((label, order) in listOf(R.string.SORT_PRODUCT_PRICE_ASCENDING to listOf("Kestrel K2 Phone", "Nordvik N5 Smartphone", "Solano 55 inch 4K TV", "Nordvik Book 14 Laptop"),
            R.string.SORT_PRODUCT_PRICE_DESCENDING to listOf("Nordvik Book 14 Laptop", "Solano 55 inch 4K TV", "Nordvik N5 Smartphone", "Kestrel K2 Phone"))) {
            d.click("tv_ordering")
            val options = (dialog() as AlertDialog).listView
            val i = (0 until options.count).first { options.adapter.getItem(it) == str(label) }
            options.performItemClick(options.getChildAt(i), i, i.toLong())
            d.idle()
            showsList(*order.toTypedArray())
            assertEquals(str(label), text("tv_ordering"))
        }
    }

    @Test
    fun addToCartFromAListPutsTheLineInTheBackendCart() {
        start()
        openCategory("Home Appliances", "Kitchen")
        showsList("Aurora Air Fryer 4L", "Aurora Blender 600W")
        addToCart("rv_product_list", "Aurora Blender 600W", "AU-BLEND600")
    }

    /** Runs on a backend of its own, as it sells a product out. */
    @Test
    fun anAddOfAProductSoldOutMeanwhileShowsTheNotEnoughStockMessage() {
        val own = BackendStub.start()
        ServiceConstants.baseUrl = own.baseUrl()
        try {
            start()
            openCategory("Home Appliances", "Cleaning")
            showsList("Brightline Robot Vacuum")
            // Another shopper buys the last two
            fun call(path: String, body: String? = null) = (URL(own.baseUrl() + "api/" + path).openConnection() as HttpURLConnection).run {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                if (body != null) { doOutput = true; outputStream.use { it.write(body.toByteArray()) } }
                inputStream.bufferedReader().readText()
            }
            val cart = com.google.gson.JsonParser.parseString(call("cart/create?token=")).asJsonObject["result"].asString
            call("cart/update?token=&cartId=$cart", """{"cartItem":{"sku":"BL-VAC1","qty":2,"quoteId":"$cart"}}""")
            call("order", """{"cart_id":"$cart","addressInformation":{"shippingAddress":{"firstname":"Ali","lastname":"Jaber","telephone":"+9647700000009",
                "country_id":"IQ","city":"Karrada","street":["1 Abu Nuwas St"]},"shipping_carrier_code":"freeshipping","shipping_method_code":"freeshipping","payment_method_code":"cashondelivery"}}""")
            assertEquals(0, own.stock("BL-VAC1"))
            row("rv_product_list", "Brightline Robot Vacuum").findViewById<View>(R.id.btn_add_to_cart).performClick()
            assertTrue(d.waitFor { dialogMessage() == str(R.string.PRODUCT_DETAIL_NOT_ENOUGH_STOCK) })
            assertTrue(own.cartLines(PreferencesManager.getInstance().cartQuoteId!!).isEmpty())
        } finally {
            ServiceConstants.baseUrl = backend.baseUrl()
            own.stop()
        }
    }

    @Test
    fun viewAllOfTheHomeCarouselsOpensTheirLists() {
        start()
        // Trending, best selling, recommended
        for ((carousel, count) in listOf("trending_now_carrousel" to 3, "best_selling_carrousel" to 9, "nosto_carousel" to 8)) {
            val title = d.view(carousel).findViewById<TextView>(R.id.tv_category).text.toString()
            var shown = listOf<String>()
            // the same names twice in a row: the carousel has settled
            assertTrue(d.waitFor { val now = names(carousel); (now.size == count && now == shown).also { shown = now } })
            d.view(carousel).findViewById<View>(R.id.category_carrousel_view_all_tv).performClick()
            // the list holds the carousel's products, in the list's own order (newest first for the recommended ones)
            assertTrue(carousel, d.waitFor { d.viewOrNull("tv_num_items")?.isShown == true
                && text("tv_num_items") == str(R.string.CATEGORY_PRODUCTS_TOTAL_ITEMS, "$count") && names().toSet() == shown.toSet() })
            assertEquals(title, text("tv_category_name"))
            d.back()
            assertTrue(d.waitFor { d.viewOrNull(carousel)?.isShown == true })
        }
    }

    @Test
    fun searchShowsTheMatchingProductsNarrowsByCategoryAndCloses() {
        start()
        d.type("edit_search", "kestrel")
        (d.view("edit_search") as TextView).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(d.waitFor { names("rv_products") == listOf("Kestrel K2 Phone", "Kestrel Buds Pro") })
        shows(listOf("Accessories (1)", "Electronics (1)", "Headphones (1)", "Mobile Phones (1)"), "rv_categories", R.id.tv_category)
        addToCart("rv_products", "Kestrel K2 Phone", "KS-K2")
        rowAt(list("rv_products"), 0)
        tapRow("rv_categories", "Headphones (1)", R.id.tv_category)
        assertTrue(d.waitFor { names("rv_products") == listOf("Kestrel Buds Pro") })
        // Back closes the search and clears its field
        d.back()
        assertTrue(d.waitFor { d.viewOrNull("home_container")?.isShown == true && text("edit_search").isEmpty() })
    }

    @Test
    fun allBrandsFilterAsYouTypeAndOpenABrandsProducts() {
        start()
        d.click("brands_view_all_tv")
        assertTrue(d.waitFor { names("rv_brand_list", R.id.brand_title_tv) == listOf("Nordvik", "Kestrel", "Solano", "Aurora Home", "Brightline") })
        d.type("edit_search_for_brand", "k")
        assertEquals(listOf("Kestrel"), names("rv_brand_list", R.id.brand_title_tv))
        tap("Kestrel")
        showsList("Kestrel Buds Pro", "Kestrel K2 Phone")
    }
}
