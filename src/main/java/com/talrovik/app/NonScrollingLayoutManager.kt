/*
 * Linear layout manager that reports vertical scrolling as impossible, so the list never scrolls
 * itself.
 */
package com.talrovik.app

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollingLayoutManager internal constructor(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
