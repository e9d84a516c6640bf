/*
 * Sets the add-to-cart button's enabled state and label from a quantity and whether the product is
 * already in the cart, then applies the rounded primary background. Every view access goes through
 * the fragment's nullable binding, so a null binding leaves the button untouched.
 */
package com.talrovik.app.ui.product

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talrovik.app.R

private class StockButtonsVisibilityAction(
    private val value: Int,
    private val isProductOnCart: Boolean,
    private val fragment: ProductDetailFragment
) :
    () -> Unit {
    override fun invoke() {
        // Quantity 0 in the cart offers deletion; quantity 0 not in the cart shows add, disabled.
        if (value == 0) {
            if (isProductOnCart) {
                fragment.viewBinding?.btnAddToCart?.isEnabled = true
                fragment.viewBinding?.btnAddToCart?.text =
                    fragment.getString(R.string.PRODUCT_DETAIL_DELETE_FROM_CART)
            } else {
                // Here value is 0, so this always disables the button.
                fragment.viewBinding?.btnAddToCart?.isEnabled = value > 0
                fragment.viewBinding?.btnAddToCart?.text =
                    fragment.getString(R.string.PRODUCT_DETAIL_ADD_TO_CART)
            }
        } else {
            // A nonzero quantity already in the cart offers an enabled quantity update.
            if (isProductOnCart) {
                fragment.viewBinding?.btnAddToCart?.isEnabled = true
                fragment.viewBinding?.btnAddToCart?.text =
                    fragment.getString(R.string.PRODUCT_DETAIL_UPDATE_QUANTITY)
            } else {
                // Enabled only for positive values, so -1 stays disabled.
                fragment.viewBinding?.btnAddToCart?.isEnabled = value > 0
                fragment.viewBinding?.btnAddToCart?.text =
                    fragment.getString(R.string.PRODUCT_DETAIL_ADD_TO_CART)
            }
        }
        // requireContext throws if the fragment is not attached.
        fragment.viewBinding?.btnAddToCart?.apply {
            background =
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.rounded_primary_bg)
        }
    }

}
