/*
 * Singleton returning the product's own isInOfStock result, for callers expecting a
 * Product-to-Boolean function.
 */
package com.talrovik.app.ui.home

import com.talrovik.app.domain.Product
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object IsInOfStockSelector : Lambda<Boolean>(1),
    Function1<Product, Boolean> {
    override fun invoke(p1: Product): Boolean = p1.isInOfStock()
}
