/*
 * Fetches the reviews for every product on the page in one call, gives each product the reviews
 * whose productId matches its id, and writes the list back into the shared pagination response.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Product
import com.talrovik.app.domain.Review
import com.talrovik.app.service.response.PaginationResponse
import kotlin.jvm.internal.Ref

suspend fun ProductsViewModel.productsByCategoryPaginatedV4Async1(
    productsResponse: Ref.ObjectRef<PaginationResponse<Product>>
) {
    // Throws if the holder is still empty, and the !! throws if results is null.
    val products = (productsResponse.element
        ?: throw UninitializedPropertyAccessException("lateinit property paginationResponse has not been initialized")).results!!
    val reviews = productOperations.getReviewsByProductList(products)

    // Attach to each product the reviews that belong to it
    products.forEach {
        val productReviews = mutableListOf<Review>()
        // Every review is checked against every product, so 20 products and 100 reviews cost 2000
        // comparisons; a review that matches no product is dropped.
        reviews.forEach { review ->
            if (review.productId == it.id)
                productReviews.add(review)
        }
        // Replaces ratings, so a product with no matching reviews gets an empty list.
        it.ratings = productReviews
    }
    (productsResponse.element
        ?: throw UninitializedPropertyAccessException("lateinit property paginationResponse has not been initialized")).results = products
}
