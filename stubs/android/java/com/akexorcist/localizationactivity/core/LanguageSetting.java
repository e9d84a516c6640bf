// Stand-in for the akexorcist Localization library (com.akexorcist:localization): where the chosen
// language is kept and how a context is given it.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import java.util.Locale;

public final class LanguageSetting {
    private static final String PREFS = "localization_activity";
    private static final String KEY_LANGUAGE = "language";

    private LanguageSetting() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Locale toLocale(String language) {
        return Locale.forLanguageTag(language.replace('_', '-'));
    }

    /** The stored language, or the device default when none was stored. */
    public static Locale getLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag != null ? Locale.forLanguageTag(tag) : Locale.getDefault();
    }

    public static void setLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).commit();
        Locale.setDefault(locale);
    }

    /** Stores the language only when none was stored before. */
    public static void setDefaultLanguage(Context context, Locale locale) {
        if (!prefs(context).contains(KEY_LANGUAGE)) setLanguage(context, locale);
    }

    /** A context whose configuration carries the locale (setLocale also sets the layout direction). */
    public static Context wrap(Context context, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }
}
