/*
 * Holds a private function that inflates the product detail binding, passing inflater, optional
 * parent and attach flag straight to the generated inflate method.
 */
package com.talrovik.app.ui.product

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrovik.app.databinding.FragmentProductDetailBinding

private val FragmentBindingInflater: (
    LayoutInflater,
    ViewGroup?,
    Boolean
) -> FragmentProductDetailBinding = { inflater, parent, attachToParent ->
    FragmentProductDetailBinding.inflate(inflater, parent, attachToParent)
}
