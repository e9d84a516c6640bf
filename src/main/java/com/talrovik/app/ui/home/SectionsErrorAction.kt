/*
 * Error callback that only prints the throwable's stack trace, with no further effect.
 */
package com.talrovik.app.ui.home

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object SectionsErrorAction : Lambda<kotlin.Unit>(1),
    Function1<Throwable, kotlin.Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
