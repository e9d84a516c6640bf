// Stand-in for the akexorcist Localization library (com.akexorcist:localization):
// LocalizationActivity, an AppCompatActivity shown in the stored language; setLanguage stores a
// new one and recreates the activity.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.akexorcist.localizationactivity.core.LanguageSetting;
import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    private Locale shownLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        shownLanguage = LanguageSetting.getLanguage(newBase);
        super.attachBaseContext(LanguageSetting.wrap(newBase, shownLanguage));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language may have been changed by another screen meanwhile.
        if (!shownLanguage.equals(getCurrentLanguage())) recreate();
    }

    public void setLanguage(String language) {
        setLanguage(LanguageSetting.toLocale(language));
    }

    public void setLanguage(Locale locale) {
        if (locale.equals(getCurrentLanguage())) return;
        LanguageSetting.setLanguage(this, locale);
        recreate();
    }

    public Locale getCurrentLanguage() {
        return LanguageSetting.getLanguage(this);
    }
}
