/*
 * Exposes the default shared preferences through typed properties for the English-language choice
 * and a flag recording that this choice was ever set.
 */
package com.talrovik.app.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

fun Context.getSharedPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

open class BaseConfig(val context: Context) {

    companion object {
        fun newInstance(context: Context) = BaseConfig(context)
    }

    protected val prefs: SharedPreferences = context.getSharedPrefs()

    var useEnglish: Boolean
        get() = prefs.getBoolean("use_english", false)
        set(useEnglish) {
            // Setting the language also marks it as toggled. That flag is saved asynchronously
            // with apply, while the language itself is written synchronously with commit.
            wasUseEnglishToggled = true
            prefs.edit().putBoolean("use_english", useEnglish).commit()
        }

    var wasUseEnglishToggled: Boolean
        get() = prefs.getBoolean("was_use_english_toggled", false)
        set(wasUseEnglishToggled) = prefs.edit().putBoolean("was_use_english_toggled", wasUseEnglishToggled).apply()
}
