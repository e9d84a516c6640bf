// Stand-in for the akexorcist Localization library (com.akexorcist:localization):
// LocalizationApplicationDelegate, the Application side of the locale switching.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import java.util.Locale;

public class LocalizationApplicationDelegate {
    public void setDefaultLanguage(Context context, String language) {
        setDefaultLanguage(context, LanguageSetting.toLocale(language));
    }

    public void setDefaultLanguage(Context context, Locale locale) {
        LanguageSetting.setDefaultLanguage(context, locale);
    }

    /** The base context wrapped so that its resources resolve in the stored language. */
    public Context attachBaseContext(Context context) {
        return LanguageSetting.wrap(context, LanguageSetting.getLanguage(context));
    }
}
