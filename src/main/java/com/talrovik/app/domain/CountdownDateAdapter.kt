/*
 * Gives the base date adapter a US-locale SimpleDateFormat, creating a new one on each call.
 */
package com.talrovik.app.domain

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Countdown dates arrive as "yyyy-MM-dd HH:mm:ss".
 */
class CountdownDateAdapter : AbstractDateTypeAdapter() {
    override fun getDateFormat(): DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
}
