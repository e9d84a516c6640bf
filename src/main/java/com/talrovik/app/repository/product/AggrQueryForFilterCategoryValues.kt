/*
 * Maps one aggregation bucket to its key as a CharSequence, usable wherever a bucket-to-text
 * function is expected.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.ProductAggregations

internal object AggrQueryForFilterCategoryValues : (ProductAggregations.Bucket) -> CharSequence {
    override fun invoke(bucket: ProductAggregations.Bucket): CharSequence {
        return bucket.key
    }
}
