/*
 * Holds a private predicate returning whatever isInOfStock reports for a product.
 */
package com.talrovik.app.ui.product

import com.talrovik.app.domain.Product

private val ChildInStockPredicate: (Product) -> Boolean = { it.isInOfStock() }
