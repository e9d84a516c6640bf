/*
 * Extracts the reviews from a search response as a List for the caller.
 */
package com.talrovik.app.repository.product

import com.talrovik.app.domain.Review
import com.talrovik.app.service.response.ElasticSearchResponseReview

internal object ReviewsByProductListMapper : (ElasticSearchResponseReview) -> List<Review?>? {
    override fun invoke(response: ElasticSearchResponseReview): List<Review?>? {
        val data = response.data
        // Null data gives an empty list, so null is never returned.
        return data?.toList() ?: arrayListOf()
    }
}
