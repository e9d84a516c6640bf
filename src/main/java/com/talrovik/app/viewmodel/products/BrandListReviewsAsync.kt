/*
 * Adds reviews to every product of a shared paginated response and posts that response to
 * productListPaginated.
 */
package com.talrovik.app.viewmodel.products

import com.talrovik.app.domain.Product
import com.talrovik.app.service.response.PaginationResponse

import kotlin.jvm.internal.Ref

internal class BrandListReviewsAsync(
    private val paginationResponse: Ref.ObjectRef<PaginationResponse<Product>>,
    private val model: ProductsViewModel
) {
    // The shared response behaves like a lateinit property
    private fun response(): PaginationResponse<Product> =
        paginationResponse.element
            ?: throw UninitializedPropertyAccessException("lateinit property paginationResponse has not been initialized")

    suspend fun run() {
        val resp = response()
        // Throws when the response is unset or has null results; reviews for the whole page come
        // from one call.
        val results = resp.results!!
        val rvs = model.productOperations.getReviewsByProductList(results)
        for (p in results) {
            p.ratings = rvs.filter { r -> r.productId == p.id }
        }
        // Re-reads the shared reference, so the results land on whatever response it holds now.
        response().results = results
        model.productListPaginated.postValue(response())
    }
}
