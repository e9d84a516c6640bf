package com.talrovik.app.repository.cart

import com.talrovik.app.domain.Product
import com.talrovik.app.service.response.ElasticSearchResponseProduct

/**
 * maps response to a list of products, or an empty list when
 * data or results are null
 */
object CartItemProductsMapper : (ElasticSearchResponseProduct) -> List<Product> {
    /**
     * Non-null results, including an empty list, are returned as received.
     */
    override fun invoke(it: ElasticSearchResponseProduct) = it.data?.results ?: ArrayList()
}
