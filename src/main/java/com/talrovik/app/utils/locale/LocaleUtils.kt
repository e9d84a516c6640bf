/*
 * Resolves the app language from the stored preference or the device locale, limits it to "ar" or
 * "en", and applies it through LocaleHelper. getUserLanguage feeds getUserLocale,
 * selectOtherLanguage and changeAppLanguage.
 */
package com.talrovik.app.utils.locale

import android.content.Context
import com.talrovik.app.utils.PreferencesManager
import java.util.Locale

object LocaleUtils {

    fun getUserLocale(context: Context?): Locale? {
        return getUserLanguage(context)
            ?.lowercase(Locale.getDefault())
            ?.let { Locale(it) }
    }

    fun getUserLanguage(context: Context?): String? {
        var userLanguage = PreferencesManager.getInstance().language
        // The system is consulted only when nothing is stored; getSystemLanguage never returns
        // null, so the assertion holds.
        if (userLanguage == null) userLanguage = getSystemLanguage(context)!!.lowercase(Locale.getDefault())

        return validateOrChangeLang(userLanguage)
    }

    /**
     * Any other value, including null, becomes "en" and is written back to preferences as a side
     * effect.
     */
    private fun validateOrChangeLang(lang: String?): String? {
        return when (lang) {
            "ar", "en" -> {
                lang
            }
            else -> {
                PreferencesManager.getInstance().language = "en"
                "en"
            }
        }
    }

    fun selectOtherLanguage(context: Context) {
        val currentLang = getUserLanguage(context)
        // Because the current value is already limited to "ar" or "en", this toggles between the
        // two.
        val newLang = if (currentLang == "ar") "en" else "ar"
        PreferencesManager.getInstance().language = newLang
        changeAppLanguage(context)
    }

    fun changeAppLanguage(context: Context) {
        val lang = validateOrChangeLang(getUserLanguage(context))
        LocaleHelper.setLocale(context, lang!!)
    }

    fun getSystemLanguage(context: Context?): String? {
        // A missing context gives English without reading any configuration.
        if (context == null) {
            return "en"
        }
        val language = context.resources
            .configuration
            .locale
            .language
            .lowercase(Locale.getDefault())

        // Only Arabic is taken from the system; everything else falls back to English
        return if (language == "ar") language else "en"
    }
}
