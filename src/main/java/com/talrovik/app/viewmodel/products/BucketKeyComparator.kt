/*
 * Orders buckets by key as plain text, ascending, so numeric keys compare character by character,
 * e.g. "10" before "9".
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.ProductAggregations

import kotlin.comparisons.compareValues

class BucketKeyComparator<T> : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        return compareValues(((p0 as ProductAggregations.Bucket).key), ((p1 as ProductAggregations.Bucket).key))
    }
}
