/*
 * Orders products only by their isOutOfStock values via compareValues, so matching stock states
 * compare as 0.
 */
package com.talrovik.app.ui.product

import com.talrovik.app.domain.Product
import kotlin.comparisons.compareValues

private class ConfigurableOutOfStockComparator : Comparator<Product> {
    override fun compare(p0: Product, p1: Product): Int {
        return compareValues(p0.isOutOfStock(), p1.isOutOfStock())
    }

}
