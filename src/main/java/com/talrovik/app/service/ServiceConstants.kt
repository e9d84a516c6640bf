/*
 * Holds the backend addresses and the current store language. Each URL getter rebuilds its value
 * from baseUrl on every read, so a later change to baseUrl shows up in the next read.
 * setCurrentIndexNameByLang switches the catalog index name and the store code together.
 * generateShareUrl and the HTML page builders read currentStoreCode when they are called, so they
 * follow the last language set.
 */
package com.talrovik.app.service

import com.talrovik.app.domain.Product

/**
 * Every backend address is derived from baseUrl (System property "talrovik.backend.url", default
 * http://127.0.0.1:8080/); each service or host is a path prefix on it (see stubs/backend). Set
 * baseUrl before the first repository is built.
 */
object ServiceConstants {

    var baseUrl: String = System.getProperty("talrovik.backend.url") ?: "http://127.0.0.1:8080/"
        get() = if (field.endsWith("/")) field else "$field/"

    /**
     * JvmName renames the property getter so it does not clash on the JVM with the explicit
     * getApiUrl function on the next line.
     */
    @get:JvmName("apiUrlValue") val apiUrl get() = baseUrl + "api/"
    fun getApiUrl() = apiUrl
    val imageUrl get() = baseUrl + "img/310/300/resize/catalog/product"
    val imageHighQualityUrl get() = baseUrl + "img/catalog/product"
    val mediaImageUrl get() = baseUrl + "img/media/"
    val brandImageUrl get() = baseUrl + "img/brand/"
    val nostoUrl get() = baseUrl + "nosto/"
    // The hosts the code names: media.flixcar.com, www.store.example, www.shop.example and the ping.
    val flixMediaUrl get() = baseUrl + "flix/"
    val storeUrl get() = baseUrl + "store/"
    val shopUrl get() = baseUrl + "shop/"
    val pingUrl get() = baseUrl + "ping"
    const val nostoElement = "frontpage-nosto-1"

    /**
     * Renamed for the same reason as apiUrl, so it does not clash with the explicit
     * getCurrentStoreCode function.
     */
    @get:JvmName("currentStoreCodeValue") var currentStoreCode = "en"
    fun getCurrentStoreCode() = currentStoreCode
    var CURRENT_INDEX_NAME = "vue_storefront_catalog"

    /**
     * Only "ar" selects the Arabic index; null or any other code falls back to the default index.
     */
    fun getCurrentIndexNameByLang(lang: String?) = if (lang == "ar") "vue_storefront_catalog_ar" else "vue_storefront_catalog"

    fun setCurrentIndexNameByLang(lang: String?) {
        CURRENT_INDEX_NAME = getCurrentIndexNameByLang(lang)
        currentStoreCode = if (lang == "ar") "ar" else "en"
    }

    /**
     * With store code "en", urlKey "shoe" and previousPage "home", the result is storeUrl +
     * "en/shoe?from=home". With no previousPage, the query part is left out.
     */
    fun generateShareUrl(urlKey: String?, previousPage: String? = null) =
        storeUrl + currentStoreCode + "/" + urlKey + (previousPage?.let { "?from=$it" } ?: "")

    fun getTermsAndPolicyContent(content: String?) = page(content)
    fun getProductInformationContent(product: Product) = page(product.description)
    fun getProductDescriptionContent(product: Product) = page(product.shortDescription)

    /**
     * Wraps the body in a minimal page sized for mobile screens. The text direction is rtl only
     * when the store code is "ar", and a null body gives an empty body element.
     */
    private fun page(body: String?) = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>" +
            "<style>body{font-family:sans-serif;margin:8px}img{max-width:100%}</style></head><body dir=\"" +
            (if (currentStoreCode == "ar") "rtl" else "ltr") + "\">" + body.orEmpty() + "</body></html>"
}
