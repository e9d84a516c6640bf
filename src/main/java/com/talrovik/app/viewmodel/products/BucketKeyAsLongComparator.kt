/*
 * Orders buckets by key parsed as a Long, ascending, and keys that do not parse become null, which
 * compareValues puts before any number.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.ProductAggregations

import kotlin.comparisons.compareValues

class BucketKeyAsLongComparator<T> : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        return compareValues(((p0 as ProductAggregations.Bucket).key).toLongOrNull(), ((p1 as ProductAggregations.Bucket).key).toLongOrNull())
    }
}
