/*
 * Fetches reviews for the whole product list in one call, gives each product the reviews whose
 * productId equals its id, and posts the products to productListByIds as a fresh single-page
 * response.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Product
import com.talrovik.app.domain.Review
import com.talrovik.app.service.response.PaginationResponse

internal suspend fun productsByCategoryListAsync(
    paginationResponse: PaginationResponse<Product>,
    viewModel: ProductsViewModel,
) {
    val innerList = paginationResponse.results!!
    val listReviews = viewModel.productOperations.getReviewsByProductList(innerList)
    // for each product on innerList
    for (product in innerList) {
        val productReviews = arrayListOf<Review>()
        for (review in listReviews) {
            if (review.productId == product.id) {
                productReviews.add(review)
            }
        }
        product.ratings = productReviews
    }
    // Count is the list length, not any server total, and both links are null; five products give
    // count 5.
    val result = PaginationResponse<Product>(
        count = innerList.size, next = null, previous = null,
        results = innerList
    )
    viewModel.productListByIds.postValue(result)
}
