/*
 * Orders product links by ascending position, treating a null position as 0, so it ties with an
 * explicit 0.
 */
package com.talrovik.app.ui.product

import com.talrovik.app.domain.ProductLink
import kotlin.comparisons.compareValues

private class DetailLinkPositionComparator : Comparator<ProductLink> {
    override fun compare(o1: ProductLink, o2: ProductLink): Int {
        return compareValues(o1.position ?: 0, o2.position ?: 0)
    }

}
