/*
 * Matches products whose string id equals the stored int as text, e.g. 42 matches "42" but not
 * "042".
 */
package com.talrovik.app.ui.product

import com.talrovik.app.domain.Product

private class ProductIdMatcher(private val productId: Int) : (Product) -> Boolean {
    override fun invoke(product: Product): Boolean {
        return product.id == productId.toString()
    }

}
