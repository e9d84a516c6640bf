/*
 * Sorts products whose isOutOfStock is false first, because compareValues ranks false below true.
 */
package com.talrovik.app.ui.home

import com.talrovik.app.domain.Product

internal class OutOfStockComparator : Comparator<Product> {
    override fun compare(a: Product, b: Product): Int = compareValues(a.isOutOfStock(), b.isOutOfStock())
}
