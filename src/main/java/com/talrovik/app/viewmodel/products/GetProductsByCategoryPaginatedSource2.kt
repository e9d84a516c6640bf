/*
 * Acts as the paging library's PagingSource factory and returns the same injected
 * ProductListPagingSource on every invocation.
 */
package com.talrovik.app.viewmodel.products

import androidx.paging.PagingSource
import com.talrovik.app.domain.Product
import com.talrovik.app.repository.product.ProductListPagingSource

internal class GetProductsByCategoryPaginatedSource2(
    private val productListPagingSource: ProductListPagingSource
) : Function0<PagingSource<Int, Product>> {
    override fun invoke(): PagingSource<Int, Product> {
        return productListPagingSource
    }
}
