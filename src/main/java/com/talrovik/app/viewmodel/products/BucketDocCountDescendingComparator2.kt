/*
 * Sorts buckets with the highest docCount first because p1 is compared before p0, and every
 * element must be a Bucket.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.ProductAggregations

import kotlin.comparisons.compareValues

class BucketDocCountDescendingComparator2<T> : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        return compareValues((p1 as ProductAggregations.Bucket).docCount, (p0 as ProductAggregations.Bucket).docCount)
    }
}
