/*
 * Compares elements as Numbers truncated to Int, so 2.7 and 2.1 compare equal.
 */
package com.talrovik.app.viewmodel.products

import kotlin.comparisons.compareValues

class IntValueComparator<T>: Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as Number).toInt(), (p1 as Number).toInt())
    }
}
