/*
 * Singleton selector mapping each product to its displayPrice, for callers expecting a
 * Product-to-Double function.
 */
package com.talrovik.app.ui.home

import com.talrovik.app.domain.Product
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object DisplayPriceSelector : Lambda<Double>(1),
    Function1<Product, Double> {
    override fun invoke(p1: Product): Double = p1.displayPrice
}
