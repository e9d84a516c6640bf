/*
 * Builds a context whose resources resolve against a chosen locale. It sets that locale on the
 * base resources' configuration and creates a configuration context from it. On API 24 and later
 * it also installs a one-entry locale list. The result is wrapped so callers get this class back.
 */
package com.talrovik.app.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class ContextWrapper extends android.content.ContextWrapper {
    public ContextWrapper(Context base) {
        super(base);
    }
    public static ContextWrapper wrap(Context context, Locale newLocale) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        Context localizedContext;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);
            LocaleList localeList = new LocaleList(newLocale);
            // LocaleList.setDefault changes the default for the whole process, not only the
            // returned context.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            localizedContext = context.createConfigurationContext(configuration);
        } else {
            // Before API 24 only the single locale is set, since LocaleList does not exist there.
            configuration.setLocale(newLocale);
            localizedContext = context.createConfigurationContext(configuration);
        }
        return new ContextWrapper(localizedContext);
    }
}
