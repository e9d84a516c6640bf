/*
 * Orders buckets by docCount from largest to smallest by passing p1 before p0 to compareValues,
 * and each element must be a Bucket.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.ProductAggregations

import kotlin.comparisons.compareValues

class BucketDocCountDescendingComparator<T> : Comparator<T> {

    override fun compare(p0: T, p1: T): Int {
        return compareValues(((p1 as ProductAggregations.Bucket).docCount), ((p0 as ProductAggregations.Bucket).docCount))
    }
}
