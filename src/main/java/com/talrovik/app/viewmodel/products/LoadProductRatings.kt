/*
 * Attaches to each product the reviews matching its id, then posts the list as one page to
 * productListByIds, with its total set to the list size.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Product
import com.talrovik.app.service.response.PaginationResponse

/**
 * Load product ratings
 */
internal suspend fun ProductsViewModel.loadProductRatings(list: List<Product>) {
    val ratings = productOperations.getReviewsByProductList(list)
    list.forEach {
        it.ratings = ratings.filter { item -> item.productId == it.id }
    }
    productListByIds.postValue(PaginationResponse(list.size, null, null, list))
}
