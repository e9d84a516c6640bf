/*
 * Lists the product sort options, each pairing a sort string with a localized label from getName;
 * defaultOrdering always returns LATEST.
 */
package com.talrovik.app.domain

import android.content.Context
import com.talrovik.app.R

/**
 * The string names a field, with a ":desc" suffix for descending order, as in LATEST and
 * PRICE_DESC.
 */
enum class Ordering(val ordering: String) {
    LATEST("updated_at:desc") {
        override fun getName(context: Context): String {
            return context.getString(R.string.SORT_PRODUCT_LATEST)
        }
    },

    PRICE_ASC("final_price") {
        override fun getName(context: Context): String {
            return context.getString(R.string.SORT_PRODUCT_PRICE_ASCENDING)
        }
    },

    PRICE_DESC("final_price:desc") {
        override fun getName(context: Context): String {
            return context.getString(R.string.SORT_PRODUCT_PRICE_DESCENDING)
        }
    };

    abstract fun getName(context: Context): String

    companion object {
        val defaultOrdering: Ordering
            get() = LATEST
    }
}
