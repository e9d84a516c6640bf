/*
 * Fetches reviews for every product on the page in one call, assigns each product the reviews
 * whose productId matches its id, and posts the same response object, now with its ratings filled
 * in, to productListPaginated.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Product
import com.talrovik.app.domain.Review
import com.talrovik.app.service.response.PaginationResponse

internal suspend fun getProductsByCategoryPaginatedAsync1(
    paginationResponse: PaginationResponse<Product>,
    viewModel: ProductsViewModel,
) {
    val innerList = paginationResponse.results!!
    val listReviews = viewModel.productOperations.getReviewsByProductList(innerList)
    // for each product on innerList
    for (product in innerList) {
        // Every product scans the whole review list, and a product without matches gets an empty
        // list rather than null.
        val productReviews = arrayListOf<Review>()
        for (review in listReviews) {
            if (review.productId == product.id) {
                productReviews.add(review)
            }
        }
        product.ratings = productReviews
    }
    paginationResponse.results = innerList
    viewModel.productListPaginated.postValue(paginationResponse)
}
