/*
 * Attaches each product's matching reviews, fetched in one batch for the page and matched on
 * productId, to its ratings. Unlike the other variants it posts nothing, so callers see the result
 * only through the mutated response.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Product
import com.talrovik.app.domain.Review
import com.talrovik.app.service.response.PaginationResponse

internal suspend fun productsByCategoryPaginatedV3Async1(
    paginationResponse: PaginationResponse<Product>,
    viewModel: ProductsViewModel,
) {
    val innerList = paginationResponse.results!!
    val listReviews = viewModel.productOperations.getReviewsByProductList(innerList)
    // for each product on innerList
    for (product in innerList) {
        // A product with no matching reviews ends up with an empty list.
        val productReviews = arrayListOf<Review>()
        for (review in listReviews) {
            if (review.productId == product.id) {
                productReviews.add(review)
            }
        }
        product.ratings = productReviews
    }
    paginationResponse.results = innerList
}
