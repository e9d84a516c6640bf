/*
 * Delivers loaded sections to the fragment, but only while it is at least STARTED.
 */
package com.talrovik.app.ui.home

import androidx.lifecycle.Lifecycle
import com.talrovik.app.domain.SectionItem
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class SectionsNextAction(
    private val homeFragment: HomeFragment,
) : Lambda<kotlin.Unit>(1),
    Function1<List<SectionItem>?, kotlin.Unit> {
    override fun invoke(p1: List<SectionItem>?) {
        // Results arriving below STARTED are dropped, not queued for later.
        if (homeFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // A null list becomes an empty one, so onHomeSectionLoaded never receives null.
            homeFragment.onHomeSectionLoaded(p1 ?: arrayListOf())
        }
    }
}
