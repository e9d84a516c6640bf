/*
 * Applies the stored language as the JVM default locale and passes it to ContextWrapper.wrap.
 * wrapContext returns the wrapped context, while overrideLocale also updates the given context's
 * resources in place.
 */
package com.talrovik.app.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object RuntimeLocaleChanger {
    fun wrapContext(context: Context): Context {
        // A language must already be stored, because a null value throws here.
        val language = PreferencesManager.getInstance().getLanguage()!!;
        Locale.setDefault(Locale(language))
        val config = Configuration()
        config.setLocale(Locale(language))

        val ctx = ContextWrapper.wrap(context, Locale(language));
        return ctx;
    }

    fun overrideLocale(context: Context) {
        val language = PreferencesManager.getInstance().getLanguage()!!;
        Locale.setDefault(Locale(language))
        val config = Configuration()
        config.setLocale(Locale(language))
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        ContextWrapper.wrap(context, Locale(language));
    }
}
