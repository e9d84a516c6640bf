/*
 * Advances the pager one step per tick and reschedules itself, repeating until removed from the
 * handler.
 */
package com.talrovik.app.ui.home

import android.os.Handler
import androidx.viewpager2.widget.ViewPager2

internal class AutoScrollRunnable(
    private val pager: ViewPager2,
    private val scrollPosition: kotlin.jvm.internal.Ref.IntRef,
    private val handler: Handler,
    private val interval: Long,
) : Runnable {
    override fun run() {
        // Post-increment shows the current index then advances it: element 2 shows page 2, leaving
        // 3.
        pager.setCurrentItem(scrollPosition.element++, true)
        handler.postDelayed(this, interval)
    }
}
