/*
 * Holds a private lambda that returns the product's displayPrice.
 */
package com.talrovik.app.ui.product

import com.talrovik.app.domain.Product

private val ProductDisplayPriceReference: (Product) -> Double = { it.displayPrice }
