/*
 * Holds app-wide constants such as the log tag, default location, language codes, contact details
 * and store and social links, plus helpers that report the running Android version. Each version
 * helper compares Build.VERSION.SDK_INT with a version code and returns true on that release or
 * later. ChecksSdkIntAtLeast lets lint treat a true result as a guard for API-specific calls.
 */
package com.talrovik.app.utils

import android.content.Context
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

object Constants {
    const val TAG = "ExampleShop"
    const val EXTRA_WEBVIEW_URL = "extra.webview.url"
    const val DEFAULT_COUNTRY_NAME = "Iraq"
    const val DEFAULT_COUNTRY_ID = "IQ"
    const val DEFAULT_REGION_NAME = "Baghdad"
    const val DEFAULT_COUNTRY_REGION = 611L
    /**
     * Default coordinates in decimal degrees, given as longitude then latitude.
     */
    const val DEFAULT_LONGITUDE = 44.392256
    const val DEFAULT_LATITUDE = 33.315838
    const val NOT_FOUND = "Unknown"
    /**
     * ISO 639-1 language codes for Arabic and English.
     */
    const val LANG_AE = "ar"
    const val LANG_EN = "en"
    const val CONTACT_PHONE = "800 00 000"
    const val CONTACT_EMAIL = "online@shop.example"
    const val GUEST_EMAIL_SUFFIX = ".customer@shop.example"

    /**
     * Returns a new BaseConfig on each call, so instances share state only through the default
     * preferences file they read and write.
     */
    fun Context.getBaseConfig(): BaseConfig = BaseConfig.newInstance(this)

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
    fun isMarshmallowPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
    fun isNougatPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N_MR1)
    fun isNougatMR1Plus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
    fun isOreoPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O_MR1)
    fun isOreoMr1Plus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.P)
    fun isPiePlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
    fun isQPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
    fun isRPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
    fun isSPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * TIRAMISU is API level 33, the newest level checked here.
     */
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
    fun isTiramisuPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    // social urls & links
    const val APP_STORE_URL = "https://apps.apple.com/us/app/shop/id0000000000"
    const val PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.example.shop&hl=en_US"
    const val FACEBOOK_URL = "https://www.facebook.com/exampleshop/"
    const val INSTAGRAM_URL = "https://instagram.com/exampleshop"
    const val YOUTUBE_URL = "https://www.youtube.com/channel/UC0000000000000000000000"

}
