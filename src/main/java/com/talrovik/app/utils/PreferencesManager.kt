/*
 * Keeps the app's persistent client state in the default SharedPreferences: language, cart quote
 * id, currency and rate, the signed-in customer, guest addresses, access token fields, installment
 * data, FCM tokens and a notification delay. One instance is created by initialize, which must run
 * before any getInstance call, and every accessor goes through the shared sharedPreferences field.
 * Objects are stored as Gson JSON and parsed back to the same type, while plain values are stored
 * directly. logout ties several keys together and also clears WebView cookies.
 */
package com.talrovik.app.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.webkit.CookieManager
import androidx.preference.PreferenceManager
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Currency
import com.talrovik.app.domain.User
import com.talrovik.app.domain.qicard.PaymentQiCardInstallmentResponse
import com.talrovik.app.repository.oauth.AccessToken
import com.talrovik.app.service.ServiceConstants
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.sql.Date
import java.util.Calendar

class PreferencesManager private constructor(context: Context) {

    /**
     * Assigned in init from the context's default preferences file, which every accessor reads and
     * writes.
     */
    var sharedPreferences: SharedPreferences? = null;
    lateinit var context: Context;

    init {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    companion object {

        const val LANG_PROMPTED = "preferences.lang.prompted"
        const val LANG_PREF = "preferences.talrovik.lang"
        const val QUOTE_ID_CART_PREF = "preferences.cart.quoteid"
        const val CURRENCY_PREF = "preferences.currency"
        const val CURRENCY_EXCHANGE_PREF = "preferences.currency.exchange"
        const val GUEST_ADDRESSES = "GUEST_ADDRESSES"
        const val CUSTOMER = "CUSTOMER"
        const val TOKEN = "TOKEN"
        const val REFRESH_TOKEN = "REFRESH_TOKEN"
        const val TOKEN_TYPE = "TOKEN_TYPE"
        const val EXPIRES = "EXPIRES"
        const val SCOPE = "SCOPE"
        const val REVIEW_SHOWED = "REVIEW_SHOWED"
        const val QI_CARD_INSTALLMENT_DATA = "QI_CARD_INSTALLMENT_DATA"
        const val FCM_TOKEN = "FCM_TOKEN"
        const val OLD_FCM_TOKEN = "OLD_FCM_TOKEN"
        const val NOTIFICATION_TIME = "NOTIFICATION_TIME"

        /**
         * Holds the single manager. Each initialize call replaces it with a new instance over the
         * same preferences file.
         */
        var sInstance: PreferencesManager? = null;

        fun initialize(context: Context) {
            sInstance = PreferencesManager(context)
        }

        @get:JvmName("instanceValue") val instance get() = getInstance()

        /**
         * There is no lazy creation, so any access before initialize throws IllegalStateException.
         */
        fun getInstance(): PreferencesManager {
            if (sInstance != null) {
                return sInstance!!;
            } else {
                throw  IllegalStateException("You must call initialize in the onCreate method of your custom Application");
            }
        }
    }

    // Property forms of the getters below, for the callers that read them as properties.
    @get:JvmName("tokenValue") val token get() = getToken()
    @get:JvmName("userAgentValue") val userAgent get() = getUserAgent()
    @get:JvmName("customerValue") val customer get() = getCustomer()
    @get:JvmName("guestAddressesValue") val guestAddresses get() = getGuestAddresses()
    @get:JvmName("currencyValue") val currency get() = getCurrency()
    @get:JvmName("currencyExchangeRateValue") val currencyExchangeRate get() = getCurrencyExchangeRate()
    @get:JvmName("fcmTokenValue") val fcmToken get() = getFcmToken()
    @get:JvmName("isLoggedUserValue") val isLoggedUser get() = isLoggedUser()
    var language: String? @JvmName("languageValue") get() = getLanguage()
        @JvmName("languageValue") set(value) = setLanguage(value)
    var cartQuoteId: String? @JvmName("cartQuoteIdValue") get() = getCartQuoteId()
        @JvmName("cartQuoteIdValue") set(value) = setCartQuoteId(value)

    /**
     * Uses commit, so the write finishes before returning. A null value removes the key, so it
     * reads back as null.
     */
    fun setCartQuoteId(value: String?) {
        sharedPreferences!!.edit().putString(QUOTE_ID_CART_PREF, value).commit()
    }

    fun getCartQuoteId(): String? {
        return sharedPreferences!!.getString(QUOTE_ID_CART_PREF, null)
    }

    fun clearCartQuoteId() {
        sharedPreferences!!.edit().remove(QUOTE_ID_CART_PREF).commit()
    }

    /**
     * Returns null when nothing is stored. Otherwise it parses the JSON that setCustomer wrote.
     */
    fun getCustomer(): User? {
        val customer = sharedPreferences!!.getString(CUSTOMER, null)
        if (customer != null) {
            return GsonBuilder().create().fromJson(customer, object : TypeToken<User>() {}.type)
        }
        return null
    }

    fun setCustomer(customer: User) {
        sharedPreferences!!.edit().putString(CUSTOMER, GsonBuilder().create().toJson(customer)).apply()
    }

    fun setLangPrompted() {
        sharedPreferences!!.edit().putBoolean(LANG_PROMPTED, true).apply()
    }

    fun isLangPrompted(): Boolean {
        return sharedPreferences!!.getBoolean(LANG_PROMPTED, false)
    }

    /**
     * Uses commit, unlike most setters here, so the language is on disk before the setter returns.
     */
    fun setLanguage(value: String?) {
        sharedPreferences!!.edit().putString(LANG_PREF, value).commit()
    }

    fun getLanguage(): String? {
        return sharedPreferences!!.getString(LANG_PREF, null)
    }

    fun setCurrency(value: Currency) {
        sharedPreferences!!.edit().putString(CURRENCY_PREF, GsonBuilder().create().toJson(value)).apply()
    }

    /**
     * Prints the raw stored JSON to standard output on every read, then parses it, or returns null
     * when the key is absent.
     */
    fun getCurrency(): Currency? {
        val currency = sharedPreferences!!.getString(CURRENCY_PREF, null)
        System.out.println("##CURRENCY = " + currency)
        if (currency != null) {
            return GsonBuilder().create().fromJson(currency, object : TypeToken<Currency>() {}.type)
        }
        return null
    }

    /**
     * The rate is stored exactly as the caller's string, with no parsing, and
     * getCurrencyExchangeRate returns it unchanged.
     */
    fun setCurrencyExchangeRate(value: String) {
        sharedPreferences!!.edit().putString(CURRENCY_EXCHANGE_PREF, value).apply()
    }

    fun getCurrencyExchangeRate(): String? {
        return sharedPreferences!!.getString(CURRENCY_EXCHANGE_PREF, null);
    }

    /**
     * Reads the whole stored list, appends to a mutable copy and rewrites the full JSON. Duplicate
     * addresses are not filtered.
     */
    fun addGuestAddress(address: Address) {
        val addresses = getGuestAddresses().toMutableList()
        addresses.add(address)
        sharedPreferences!!.edit().putString(GUEST_ADDRESSES, GsonBuilder().create().toJson(addresses)).apply()
    }

    /**
     * Returns an empty list, never null, when nothing is stored.
     */
    fun getGuestAddresses(): List<Address> {
        val addresses: MutableList<Address> = emptyList<Address>().toMutableList();
        val json = sharedPreferences!!.getString(GUEST_ADDRESSES, null)
        if (json != null) {
            return GsonBuilder().create().fromJson(json, object : TypeToken<List<Address>>() {}.type)
        }
        return addresses
    }

    /**
     * Removes every key, including language, flags and FCM tokens, not only session data.
     */
    fun clear() {
        sharedPreferences!!.edit().clear().apply()
    }

    /**
     * Each field is written through its own editor. A null expiresIn is stored as 0, and 0 is also
     * what getToken returns when the key is missing.
     */
    fun saveToken(accessToken: AccessToken) {
        sharedPreferences!!.edit().putString(TOKEN, accessToken.accessToken).apply()
        sharedPreferences!!.edit().putString(REFRESH_TOKEN, accessToken.refreshToken).apply()
        sharedPreferences!!.edit().putString(TOKEN_TYPE, accessToken.tokenType).apply()
        sharedPreferences!!.edit().putInt(EXPIRES, accessToken.expiresIn ?:0).apply()
        sharedPreferences!!.edit().putString(SCOPE, accessToken.scope).apply()
        sharedPreferences!!.edit().commit()
    }

    /**
     * Removes the tokens (and the installment data), the customer and the cart quote id. Language,
     * currency, guest addresses and FCM tokens remain. It then removes all WebView cookies,
     * including session ones, with empty callbacks, and flushes the cookie store.
     */
    fun logout() {
        Log.i("ShopApp", "LOGOUT");
        clearTokens();
        sharedPreferences!!.edit().remove(CUSTOMER).apply()
        clearCartQuoteId();
        val cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies { }
        cookieManager.removeSessionCookies { }
        cookieManager.setCookie(ServiceConstants.shopUrl, null)
        cookieManager.flush();
    }

    /**
     * Removes the five token keys and also the installment data, so that data does not outlive the
     * token.
     */
    fun clearTokens() {
        sharedPreferences!!.edit().remove(TOKEN).apply()
        sharedPreferences!!.edit().remove(REFRESH_TOKEN).apply()
        sharedPreferences!!.edit().remove(TOKEN_TYPE).apply()
        sharedPreferences!!.edit().remove(EXPIRES).apply()
        sharedPreferences!!.edit().remove(SCOPE).apply()
        sharedPreferences!!.edit().remove(QI_CARD_INSTALLMENT_DATA).apply()
        sharedPreferences!!.edit().commit()
    }

    /**
     * Never returns null. With nothing stored it builds an AccessToken from null strings and an
     * expiry of 0.
     */
    fun getToken(): AccessToken {

        val accessToken = sharedPreferences!!.getString(TOKEN, null)
        val refreshToken = sharedPreferences!!.getString(REFRESH_TOKEN, null)
        val tokenType = sharedPreferences!!.getString(TOKEN_TYPE, null)
        val expires = sharedPreferences!!.getInt(EXPIRES, 0)
        val scope = sharedPreferences!!.getString(SCOPE, null)
        return AccessToken(accessToken, tokenType, expires, refreshToken, scope);
    }

    /**
     * Only the presence of the access token string counts, and the stored expiry is not consulted.
     */
    fun isLoggedUser(): Boolean {
        return getToken().accessToken != null;
    }

    /**
     * This overload writes the flag that the no-argument isReviewShowed reads, and that read
     * defaults to false.
     */
    fun isReviewShowed(showed: Boolean) {
        sharedPreferences!!.edit().putBoolean(REVIEW_SHOWED, showed).apply();
    }

    fun isReviewShowed() = sharedPreferences!!.getBoolean(REVIEW_SHOWED, false);

    /**
     * Combines the package name, SDK level, device brand and model with fixed build and release
     * values, so only the package and device parts vary.
     */
    fun getUserAgent(): String {
        val packageName = context.packageName
        val buildNumber:Int = 185;
        val sdkInt = Build.VERSION.SDK_INT;
        val releaseName = "5.0.0-alpha.2"
        val brand = Build.BRAND;
        val model = Build.MODEL;

        return "ShopApp/2.9.4 ($packageName; build:$buildNumber Android SDK $sdkInt $brand $model) $releaseName"
    }

    /**
     * Null or empty input removes the key instead of storing an empty string, so the getter then
     * returns null.
     */
    fun setPaymentQiCardInstallmentInfo(info:String?){
        if(null == info || info.isEmpty())
            clearPaymentQiCardInstallmentInfo()
        else
            sharedPreferences!!.edit().putString(QI_CARD_INSTALLMENT_DATA, info).apply();
    }

    /**
     * Returns null when the key is absent, because Gson yields null for null input. It also
     * returns null when the stored JSON fails to parse.
     */
    fun getPaymentQiCardInstallmentInfo():PaymentQiCardInstallmentResponse?{
        var response:PaymentQiCardInstallmentResponse? = null;
        try {
            val data = sharedPreferences?.getString(QI_CARD_INSTALLMENT_DATA, null);
            response = Gson().fromJson(data, PaymentQiCardInstallmentResponse::class.java);
        }catch (ex:Exception){
            response = null;
        }
        return response;
    }

    fun clearPaymentQiCardInstallmentInfo(){
        sharedPreferences!!.edit().remove(QI_CARD_INSTALLMENT_DATA).apply()
    }

    fun saveFcmToken(fcmToken:String){
        sharedPreferences!!.edit().putString(FCM_TOKEN, fcmToken).apply();
    }

    fun getFcmToken():String?{
        var response:String? = null;
        try {
            val data = sharedPreferences?.getString(FCM_TOKEN, null);
            response = data;
        }catch (ex:Exception){
            response = null;
        }
        return response;
    }

    /**
     * Also removes the old FCM token, so neither key remains.
     */
    fun clearFcmToken(){
        sharedPreferences!!.edit().remove(FCM_TOKEN).apply();
        clearOldFcmToken();
    }

    /**
     * Stored under its own key, separate from FCM_TOKEN. clearOldFcmToken removes only this key.
     */
    fun saveOldFcmToken(fcmToken:String){
        sharedPreferences!!.edit().putString(OLD_FCM_TOKEN,
            fcmToken
        ).apply();
    }

    fun getOldFcmToken():String?{
        var response:String? = null;
        try {
            val data = sharedPreferences?.getString(OLD_FCM_TOKEN, null);
            response = data;
        }catch (ex:Exception){
            response = null;
        }
        return response;
    }

    fun clearOldFcmToken(){
        sharedPreferences!!.edit().remove(OLD_FCM_TOKEN).apply();
    }

    /**
     * True when no delay was saved (the default is now) or when the saved time has passed. A time
     * saved 30 days ago reaches now, and value <= now gives true. A read error also gives true,
     * such as the key holding a non-long value.
     */
    fun getDelayNotificationTimeExpired():Boolean {
        try {
            val currentTime = System.currentTimeMillis()
            val value = sharedPreferences?.getLong(NOTIFICATION_TIME, currentTime) ?: currentTime
            return value <= currentTime;
        }catch (e: Exception){
            return true;
        }
    }

    // Stores a point in time 30 days from now until which notifications are delayed.
    fun saveDelayNotificationTime() {
        // Adds 30 calendar days in the default time zone. Across a daylight-saving change the gap
        // can differ by an hour from 30 × 86,400,000 = 2,592,000,000 ms.
        val date = Date(System.currentTimeMillis())
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, 30)
        sharedPreferences!!.edit().putLong(NOTIFICATION_TIME,
            cal.timeInMillis
        ).apply()
    }
}
