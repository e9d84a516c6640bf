/*
 * Waits three seconds, then reveals the content behind the fragment's skeleton, if any.
 */
package com.talrovik.app.ui.home

import kotlinx.coroutines.delay

internal class CarouselRevealer(
    private val homeFragment: HomeFragment,
) {
    suspend fun reveal() {
        delay(3000)
        homeFragment.skeleton?.showOriginal()
    }
}
