package com.talrovik.app.ui.checkout.qucard

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when the previous one is at least minimumInterval milliseconds old.
 */
abstract class DebouncedOnClickListener(private val minimumInterval: Long) : View.OnClickListener {

    private var lastClickTime = 0L

    abstract fun onDebouncedClick(v: View?)

    override fun onClick(v: View?) {
        val now = SystemClock.uptimeMillis()
        if (now - lastClickTime < minimumInterval) return
        lastClickTime = now
        onDebouncedClick(v)
    }
}
