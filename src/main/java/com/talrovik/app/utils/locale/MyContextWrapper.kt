/*
 * Builds a context whose configuration carries a requested language. Constants.isNougatPlus
 * chooses between the locale list and the older single locale field. wrap compares the requested
 * language with the configuration's primary locale and rewrites the locale and the default Locale
 * only when they differ. In every case it returns a new MyContextWrapper around a context created
 * from that configuration.
 */
package com.talrovik.app.utils.locale

import android.annotation.TargetApi
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import com.talrovik.app.utils.Constants
import java.util.Locale

class MyContextWrapper(base: Context) : ContextWrapper(base) {
    fun wrap(context: Context, language: String): ContextWrapper {
        val configuration = context.resources.configuration
        val sysLocale = if (Constants.isNougatPlus()) getSystemLocale(configuration) else getSystemLocaleLegacy(configuration)
        // An empty language leaves the configuration unchanged.
        if (language != "" && sysLocale!!.language != language) {
            val locale = Locale(language)
            Locale.setDefault(locale)
            if (Constants.isNougatPlus()) setSystemLocale(configuration, locale) else setSystemLocaleLegacy(configuration, locale)
        }

        val ctx = context.createConfigurationContext(configuration)
        return MyContextWrapper(ctx)
    }

    private fun getSystemLocaleLegacy(config: Configuration): Locale? {
        return config.locale
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun getSystemLocale(config: Configuration): Locale? {
        // The first entry in the locale list is the primary locale.
        return config.locales[0]
    }

    private fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
        config.locale = locale
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun setSystemLocale(config: Configuration, locale: Locale) {
        config.setLocale(locale)
    }
}
