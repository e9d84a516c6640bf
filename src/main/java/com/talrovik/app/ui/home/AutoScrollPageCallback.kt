package com.talrovik.app.ui.home

import androidx.viewpager2.widget.ViewPager2

/**
 * Keeps auto-scroll in step with the pages the slider actually shows.
 */
internal class AutoScrollPageCallback(
    private val scrollPosition: kotlin.jvm.internal.Ref.IntRef,
    private val homeFragment: HomeFragment,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Follows manual swipes. For example, with 5 items, selecting page 4 resets the counter to
        // 0.
        scrollPosition.element = position + 1
        // Start over from the first page when there is no adapter or the last page is shown
        if (homeFragment.binding.homeSlider.adapter == null || scrollPosition.element == (homeFragment.binding.homeSlider.adapter?.itemCount ?: 0)) {
            scrollPosition.element = 0
        }
    }
}
