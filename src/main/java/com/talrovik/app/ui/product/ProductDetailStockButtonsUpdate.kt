/*
 * Sets the add-to-cart button from a stock value and cart state: a product already in the cart
 * keeps it enabled for delete or quantity update, others enable it only when stock is positive.
 */
package com.talrovik.app.ui.product

import androidx.core.content.ContextCompat
import com.talrovik.app.R

/**
 * Updates the add-to-cart button's enabled state, label and background
 * for the given stock value and cart state.
 */
internal class ProductDetailStockButtonsUpdate(
    private val value: Int,
    private val isProductOnCart: Boolean,
    private val fragment: ProductDetailFragment
): () -> Unit {

    override fun invoke() {
        // Zero stock still allows deleting a product already in the cart; a negative value takes
        // the else branch.
        if(value == 0) {
            if(isProductOnCart) {
                fragment.viewBinding?.btnAddToCart?.isEnabled = true
                fragment.viewBinding?.btnAddToCart?.text = fragment.getString(R.string.PRODUCT_DETAIL_DELETE_FROM_CART)
            } else {
                // value is 0 in this branch, so the button ends up disabled.
                fragment.viewBinding?.btnAddToCart?.isEnabled = value > 0
                fragment.viewBinding?.btnAddToCart?.text = fragment.getString(R.string.PRODUCT_DETAIL_ADD_TO_CART)
            }
        }else {
            if(isProductOnCart) {
                fragment.viewBinding?.btnAddToCart?.isEnabled = true
                fragment.viewBinding?.btnAddToCart?.text = fragment.getString(R.string.PRODUCT_DETAIL_UPDATE_QUANTITY)
            }else {
                // Example: a value of 3 with the product not in the cart enables the button, while
                // -1 disables it.
                fragment.viewBinding?.btnAddToCart?.isEnabled = value > 0
                fragment.viewBinding?.btnAddToCart?.text = fragment.getString(R.string.PRODUCT_DETAIL_ADD_TO_CART)
            }
        }
        // The background is reset after every branch; requireContext throws if the fragment is
        // detached, and each binding access is skipped when viewBinding is null.
        fragment.viewBinding?.btnAddToCart?.background = ContextCompat.getDrawable(fragment.requireContext(), R.drawable.rounded_primary_bg)

    }
}
