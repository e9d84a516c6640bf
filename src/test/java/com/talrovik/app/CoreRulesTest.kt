@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.talrovik.app

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.Currency
import com.talrovik.app.domain.DeliveryTime
import com.talrovik.app.domain.Product
import com.talrovik.app.domain.ProductAggregations.Bucket
import com.talrovik.app.repository.DKRestServiceClient
import com.talrovik.app.repository.product.AggrQueryForFilterCategoryValues
import com.talrovik.app.repository.product.AggrQueryForFilterV3CategoryValues
import com.talrovik.app.repository.product.AggrQueryForFilterV4Ids
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.product.SkusQueryEncoder
import com.talrovik.app.repository.product.searchProductsByCategoryV3
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.response.AutoCompleteData
import com.talrovik.app.service.response.ElasticSearchCategoryProductsResponse
import com.talrovik.app.service.response.NostoResponseProductIDs
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.utils.forceToIQDCurrency
import com.talrovik.app.utils.toCurrency
import com.talrovik.app.domain.CurrencySettings
import com.talrovik.app.domain.ExchangeRates
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat

/** The rules the jobs rest on that need no server: request building, the deserializers, prices, single events. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    private val gson = DKRestServiceClient.gson

    private fun must(q: JsonObject) = q.getAsJsonObject("query").getAsJsonObject("bool").getAsJsonObject("filter")
        .getAsJsonObject("bool").getAsJsonArray("must").map { it.asJsonObject.getAsJsonObject("terms").entrySet().single() }
        .associate { it.key to it.value.toString() }

    @Test
    fun requestBuildingAndQueryEncoding() {
        // Bucket keys go into the terms lists verbatim, so numeric keys stay JSON numbers.
        val buckets = listOf(Bucket("12", 3), Bucket("15", 1))
        for (key in listOf(AggrQueryForFilterV4Ids, AggrQueryForFilterV3CategoryValues, AggrQueryForFilterCategoryValues))
            assertEquals("[12,15]", JsonParser.parseString("[ ${buckets.joinToString(", ", transform = key)} ]").toString())
        // SKUs are percent-escaped for a query parameter: ';' and '/' and spaces do not split or end it.
        assertEquals("NV-N5%3BKS%20K2%2F1", SkusQueryEncoder.invoke("NV-N5;KS K2/1"))
        assertEquals("NV-N5;KS K2/1", Uri.decode(SkusQueryEncoder.invoke("NV-N5;KS K2/1").toString()))
        // Category search: the category ids win over the brands, brands filter only without categories, aggs ride along.
        val repo = ProductRepository()
        val aggs = JsonParser.parseString("""{"agg_terms_color":{"terms":{"field":"color","size":1000}}}""")
        val byCategory = repo.getSearchProductsByCategoryQueryStringV3(listOf(5L, 6L), listOf("201"), aggs)
        assertEquals(mapOf("visibility" to "[2,3,4]", "stock.is_in_stock" to "[true]", "status" to "[0,1]", "category_ids" to "[5,6]"), must(byCategory))
        assertEquals(aggs, byCategory.get("aggs"))
        val byBrand = repo.getSearchProductsByCategoryQueryStringV3(null, listOf("201", "203"), null)
        assertEquals("[201,203]", must(byBrand)["brand"])
        assertFalse(byBrand.has("aggs"))
        // Product detail by sku: visible and enabled only.
        val detail = JsonParser.parseString(repo.getProductDetailQueryString("KS-K2")).asJsonObject
        assertEquals(mapOf("sku" to "[\"KS-K2\"]", "visibility" to "[2,3,4]", "status" to "[1]"), must(detail))
        // A failed category search ends in null, not an exception (nothing listens on port 1).
        val old = ServiceConstants.baseUrl
        ServiceConstants.baseUrl = "http://127.0.0.1:1/"
        try {
            assertNull(runBlocking { searchProductsByCategoryV3(5L, ProductRepository(), listOf(), aggs, "", 0, 50) })
        } finally {
            ServiceConstants.baseUrl = old
        }
    }

    @Test
    fun deserializersReadTheApiShapes() {
        // Category list (ES 5): total is the match count, composite ids keep their first part, configurable options
        // list the child skus per value, aggregations are named by their key.
        val list = gson.fromJson("""{"hits":{"total":57,"hits":[{"_source":{"id":"1100-2","sku":"NV-N5","name":"N5","price":499,
            "configurable_options":[{"attribute_id":93,"attribute_code":"color","label":"Color","values":[{"value_index":"11","label":"Black"},{"value_index":"12","label":"White"}]}],
            "configurable_children":[{"id":1101,"sku":"NV-N5-BLK","color":"11","price":499},{"id":1102,"sku":"NV-N5-WHT","color":12,"price":499}]}}]},
            "aggregations":{"agg_terms_color":{"doc_count_error_upper_bound":0,"sum_other_doc_count":0,"buckets":[{"key":"11","doc_count":4}]}}}""",
            ElasticSearchCategoryProductsResponse::class.java)
        assertEquals(57, list.data!!.count)
        val n5 = list.data!!.results!!.single()
        assertEquals("1100", n5.id)
        assertEquals(listOf("NV-N5-BLK", "NV-N5-WHT"), n5.childrenConfigurable!!.map { it.sku })
        assertEquals(listOf(listOf("NV-N5-BLK"), listOf("NV-N5-WHT")), n5.configurableOptions!!.single().values.map { it.productsSku })
        assertEquals("agg_terms_color", list.aggregations!!.single().name)
        assertEquals(4, list.aggregations!!.single().buckets!!.single().docCount)
        // Cart totals come from total_segments by code.
        val totals = gson.fromJson("""{"coupon_code":"SAVE10","total_segments":[{"code":"subtotal","value":135},{"code":"shipping","value":5},
            {"code":"discount","title":"10% off","value":-13.5},{"code":"mp_reward_earn","value":121.9},{"code":"payment_fee_discount","title":"Qi",
            "value":-6,"extension_attributes":{"tag":"5%"}},{"code":"grand_total","value":120.5},{"code":"unknown","value":9}]}""", CartTotals::class.java)
        assertEquals(CartTotals(grandTotal = 120.5, subtotal = 135.0, shippingAmount = 5.0, discountAmount = -13.5, discountName = "10% off",
            couponCode = "SAVE10", reward = 121, paymentDiscountTitle = "Qi", paymentDiscountValue = -6.0, paymentDiscountTag = "5%"), totals)
        // Search suggestions: products (ids cut at '-') and suggestion words.
        val auto = gson.fromJson("""{"result":{"result":[{"id":"1200-1","sku":"KS-K2","name":"K2","category":"Phones"}],"autoComplete":["kestrel k2"]}}""",
            AutoCompleteData::class.java)
        assertEquals(listOf("1200"), auto.products.map { it.id })
        assertEquals(listOf("kestrel k2"), auto.suggestions)
        // Nosto: the product ids of the app's element only.
        val nosto = gson.fromJson("""{"recommendations":{"other":{"products":[{"product_id":"9"}]},
            "${ServiceConstants.nostoElement}":{"products":[{"product_id":"12"},{"product_id":"34"}]}}}""", NostoResponseProductIDs::class.java)
        assertEquals(listOf("12", "34"), nosto.data)
        // Delivery estimate: the first entry's window, holidays kept as text, regions.
        val time = gson.fromJson("""{"result":{"dates":{"delivery":{"standard":{"from":"2026-01-04 18:00:00","to":"2026-01-07 18:00:00"},
            "holidays":["2026-01-06"]}},"regions":[{"country_id":"IQ","code":"BSR","default_name":"Basra","delivery_estimate_days":3}]}}""",
            DeliveryTime::class.java)
        val day = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        assertEquals(day.parse("2026-01-04 18:00:00"), time.from)
        assertEquals(day.parse("2026-01-07 18:00:00"), time.to)
        assertEquals(listOf("2026-01-06"), time.holidays)
        assertEquals(3, time.regions!!.single().deliveryDays)
    }

    private fun product(json: String): Product = gson.fromJson("""{"id":"1","sku":"A","name":"A","url_key":"a",$json}""", Product::class.java)

    @Test
    fun pricesAndCurrencyDisplay() {
        // A discount shows the final price inclusive of tax and the percentage off; without one, the price.
        val offer = product(""""price":299,"original_price":299,"priceInclTax":299,"finalPrice":249,"finalPriceInclTax":249,
            "special_from_date":"2024-01-01","special_to_date":"2099-12-31"""")
        assertEquals(249.0, offer.getDisplayPrice(), 0.0)
        assertTrue(offer.hasOffer())
        assertEquals(17, offer.calculateDiscount())
        assertFalse(offer.copy(specialToDate = "2020-12-31").hasOffer())
        assertEquals(299.0, product(""""price":299,"original_price":299,"priceInclTax":299,"finalPrice":299""").getDisplayPrice(), 0.0)
        // Currency: the IQD rate of the currency settings; amounts in USD are shown converted, IQD without decimals.
        val context = ApplicationProvider.getApplicationContext<TalrovikApp>()
        val prefs = PreferencesManager.getInstance()
        assertEquals("$249.00", 249.0.toCurrency(context))
        val iqd = CurrencySettings(listOf("USD", "IQD"), listOf(ExchangeRates("USD", 1.0), ExchangeRates("IQD", 1500.0))).createCurrencyByCode("IQD")
        assertEquals(Currency("IQD", "IQD", 1500.0), iqd)
        prefs.setCurrency(iqd)
        assertEquals("373,500 IQD", 249.0.toCurrency(context))
        assertEquals("373,500.00", 249.0.toCurrency(context, false))
        prefs.setLanguage("en")
        assertEquals("15,000  IQD", forceToIQDCurrency(10.0, context, 1500.0))
    }

    private class Owner : LifecycleOwner {
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun singleLiveEventDeliversEachValueOnce() {
        val event = SingleLiveEvent<String>()
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        event.observe(Owner()) { first += it }
        event.value = "shown"
        // A later observer does not get the value again (a plain LiveData would replay it) ...
        event.observe(Owner()) { second += it }
        // ... and a new value, also one posted from elsewhere, reaches one observer once.
        event.postValue("again")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "again"), first)
        assertEquals(listOf<String>(), second)
    }
}
