/*
 * Applies a chosen language to an Android Context and stores it in PreferencesManager. onAttach
 * reads the stored language, falling back to a default, and hands it to setLocale. setLocale
 * stores the language again, then takes one of two paths: from API 24 it returns a new
 * configuration context, and below that it updates the existing resources and returns the same
 * context.
 */
package com.talrovik.app.utils.locale

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import com.talrovik.app.utils.PreferencesManager
import java.util.Locale

object LocaleHelper {
    /**
     * Fallback used by onAttach(context) and getLanguage when no language has been stored.
     */
    private val DEFAULT_LANG = "en"

    /**
     * Callers must use the returned context, because on API 24 and above it is a different object
     * from the argument.
     */
    fun onAttach(context: Context): Context {
        return setLocale(context, getPersistedData(DEFAULT_LANG))
    }

    fun onAttach(context: Context, defaultLanguage: String): Context {
        return setLocale(context, getPersistedData(defaultLanguage))
    }

    fun getLanguage(): String {
        return getPersistedData(DEFAULT_LANG)
    }

    fun setLocale(context: Context, language: String): Context {
        persist(context, language)
        return if (Build.VERSION.SDK_INT >= 24) updateResources(context, language)
        else updateResourcesLegacy(context, language)
    }

    private fun getPersistedData(s: String): String {
        // Returns s only when the stored value is null.
        return PreferencesManager.getInstance().language ?: s
    }

    private fun persist(context: Context, language: String) {
        PreferencesManager.getInstance().language = language
    }

    @TargetApi(24)
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Also changes the process-wide default locale, so later Locale.getDefault() calls follow
        // the app language.
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        // Layout direction follows the locale; for example, "ar" gives right-to-left.
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }

    private fun updateResourcesLegacy(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.locale = locale
        configuration.setLayoutDirection(locale)
        // The resources are changed in place, which is why the original context is returned.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }
}
