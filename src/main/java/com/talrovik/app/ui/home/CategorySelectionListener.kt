/*
 * Callback carrying the category buckets a user picked from a filter list.
 */
package com.talrovik.app.ui.home

import com.talrovik.app.domain.ProductAggregations

interface CategorySelectionListener{
    fun onCategorySelected(listOf: List<ProductAggregations.Bucket>)
}
