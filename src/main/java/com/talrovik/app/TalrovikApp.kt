/*
 * Hilt application that installs MultiDex, saves the system language when none is stored and wraps
 * the base context in that locale before anything else runs. onCreate initializes preferences
 * again, picks service index names for the stored language, lifts StrictMode thread checks and
 * starts the Facebook SDK.
 */
package com.talrovik.app

import android.content.Context
import android.os.StrictMode
import androidx.multidex.MultiDex
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.Utils
import com.facebook.FacebookSdk
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale

@HiltAndroidApp
open class TalrovikApp : Hilt_TalrovikApp() {

    private val localizationDelegate = LocalizationApplicationDelegate()

    override fun attachBaseContext(base: Context) {
        MultiDex.install(this)
        PreferencesManager.initialize(base)
        // A language that is already saved is kept; only a missing one is replaced by the system
        // language, and the !! below relies on setLanguage storing a non-null value.
        if(PreferencesManager.instance.getLanguage() == null)
            PreferencesManager.instance.setLanguage(Utils.getSystemLanguage(base))
        localizationDelegate.setDefaultLanguage(base, PreferencesManager.instance.getLanguage()!!)
        super.attachBaseContext(localizationDelegate.attachBaseContext(base))
    }

    override fun getDefaultLanguage(context: Context): Locale {
        return Locale.getDefault()
    }
    override fun onCreate() {
        super.onCreate()
        PreferencesManager.initialize(this)
        ServiceConstants.setCurrentIndexNameByLang(PreferencesManager.instance.getLanguage())
        // permitAll turns off every thread-policy check for the calling thread, so disk or network
        // calls made there are not flagged.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        initFacebookSDK()
    }

    private fun initFacebookSDK(){
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        FacebookSdk.setAdvertiserIDCollectionEnabled(true)
    }

}
