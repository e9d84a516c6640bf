/*
 * Stateless singleton returning a product's displayPrice, for any Product-to-Double function
 * parameter.
 */
package com.talrovik.app.ui.home

import com.talrovik.app.domain.Product
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object DisplayPriceGetter : Lambda<Double>(1), Function1<Product, Double> {
    override fun invoke(p1: Product): Double = p1.displayPrice
}
