/*
 * Builds the navigation actions that leave the product detail screen: plain actions to the cart
 * and search screens, an action back to the product detail screen with new arguments, and the
 * shared account action. The self action packs its fields into a Bundle under the same keys and
 * defaults that ProductDetailFragmentArgs.fromBundle reads, so the receiving screen can rebuild
 * the same arguments. The constructor is private, so callers go through the companion factories.
 */
package com.talrovik.app.ui.product

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talrovik.app.MainNavigationDirections
import com.talrovik.app.R
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import java.io.Serializable

class ProductDetailFragmentDirections private constructor() {
    /**
     * The fields and defaults mirror ProductDetailFragmentArgs; productSku has no default because
     * the receiver throws if that key is missing.
     */
    private data class ActionProductDetailFragmentSelf(
        val productSku: String?,
        val configOptions: Array<CartItem.ConfigurableOptions>? = null,
        val productId: Long = -1L,
        val isConfigurableParent: Boolean = false,
        val childrenConfigurable: Array<Product>? = null,
        val productItem: Product? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_productDetailFragment_self

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("productSku", this.productSku)
            result.putParcelableArray("configOptions", this.configOptions)
            result.putLong("productId", this.productId)
            result.putBoolean("isConfigurableParent", this.isConfigurableParent)
            result.putParcelableArray("childrenConfigurable", this.childrenConfigurable)
            // This uses the same Parcelable-first choice as ProductDetailFragmentArgs.toBundle, so
            // both sides agree on how productItem is stored.
            if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
                result.putParcelable("productItem", this.productItem as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
                result.putSerializable("productItem", this.productItem as Serializable?)
            }
            return result
        }
    }

    companion object {
        fun actionProductDetailFragmentToCartFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productDetailFragment_to_cartFragment)

        fun actionProductDetailFragmentToSearchFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productDetailFragment_to_searchFragment)

        /**
         * The public parameters products and product are stored as childrenConfigurable and
         * productItem, which are the keys the receiving screen reads.
         */
        fun actionProductDetailFragmentSelf(
            productSku: String?,
            configOptions: Array<CartItem.ConfigurableOptions>? = null,
            productId: Long = -1L,
            isConfigurableParent: Boolean = false,
            products: Array<Product>? = null,
            product: Product? = null
    ): NavDirections = ActionProductDetailFragmentSelf(
            productSku = productSku,
            configOptions = configOptions,
            productId = productId,
            isConfigurableParent = isConfigurableParent,
            childrenConfigurable = products,
            productItem = product
    )

        /**
         * Returns whatever MainNavigationDirections builds for the account screen, so that
         * action's id and arguments are defined there.
         */
        fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
    }
}
