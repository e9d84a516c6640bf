package com.talrovik.app

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.webkit.RoboCookieManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCookieManager

/**
 * The app as the host starts it (src/test/resources/robolectric.properties): Android creates the content providers
 * of the manifest (FirebaseInitProvider, FacebookInitProvider) between attachBaseContext and onCreate; Robolectric
 * 4.18 leaves that step out, so this does it. Its CookieManager also takes a null cookie as the WebView's does.
 * The SMS retriever's broadcast comes from Play services, which holds SEND_PERMISSION; its stand-in sends it from
 * the app, so the app holds that permission here.
 */
class HostApp : TalrovikApp() {
    override fun onCreate() {
        ShadowCookieManager::class.java.getDeclaredField("cookieManager").apply { isAccessible = true }.set(null, HostCookieManager())
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach { (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it) }
        shadowOf(this).grantPermissions(SmsRetriever.SEND_PERMISSION)
        super.onCreate()
    }
}

/** The WebView's CookieManager ignores a null cookie value (PreferencesManager.logout sets one); Robolectric's throws. */
private class HostCookieManager : RoboCookieManager() {
    override fun setCookie(url: String?, value: String?) { if (value != null) super.setCookie(url, value) }
}
