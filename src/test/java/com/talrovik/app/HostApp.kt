package com.talrovik.app

import android.content.ContentProvider
import android.content.pm.PackageManager

/**
 * The app as the host starts it (src/test/resources/robolectric.properties): Android creates the content providers
 * of the manifest (FirebaseInitProvider, FacebookInitProvider) between attachBaseContext and onCreate; Robolectric
 * 4.18 leaves that step out, so this does it.
 */
class HostApp : TalrovikApp() {
    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .sortedByDescending { it.initOrder }
            .forEach { (Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, it) }
        super.onCreate()
    }
}
