// Stand-in for the akexorcist Localization library (com.akexorcist:localization):
// LocalizationApplication, an Application whose resources follow the stored language.
package com.akexorcist.localizationactivity.ui;

import android.app.Application;
import android.content.Context;
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import java.util.Locale;

public abstract class LocalizationApplication extends Application {
    private final LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate();

    /** The language used until one is stored. */
    public abstract Locale getDefaultLanguage(Context context);

    @Override
    protected void attachBaseContext(Context base) {
        localizationDelegate.setDefaultLanguage(base, getDefaultLanguage(base));
        super.attachBaseContext(localizationDelegate.attachBaseContext(base));
    }
}
