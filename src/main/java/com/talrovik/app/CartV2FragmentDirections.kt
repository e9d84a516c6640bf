/*
 * Builds the navigation actions that leave the cart screen. Three lead to fixed destinations with
 * no arguments. One carries product details to the detail screen inside a Bundle. The last
 * delegates to the main graph's my-account action. The private constructor leaves the companion as
 * the only entry point.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import java.io.Serializable

class CartV2FragmentDirections private constructor() {
  /**
   * Reachable only through the companion factory, whose defaults match these, so an omitted
   * productId arrives as -1.
   */
  private data class ActionCartFragmentToProductDetailFragment(
    val productSku: String?,
    val configOptions: Array<CartItem.ConfigurableOptions>? = null,
    val productId: Long = -1,
    val isConfigurableParent: Boolean = false,
    val childrenConfigurable: Array<Product>? = null,
    val productItem: Product? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_cartFragment_to_productDetailFragment

    /**
     * Rebuilt on every read; the key strings are what the receiving screen looks up.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("productSku", this.productSku)
        // A null array is stored as a null entry, so the key is still present.
        result.putParcelableArray("configOptions", this.configOptions)
        result.putLong("productId", this.productId)
        result.putBoolean("isConfigurableParent", this.isConfigurableParent)
        result.putParcelableArray("childrenConfigurable", this.childrenConfigurable)
        // Picks the storage form by checking at runtime which interface Product implements; if it
        // implements neither, productItem is left out of the Bundle.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("productItem", this.productItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("productItem", this.productItem as Serializable?)
        }
        return result
      }
  }

  companion object {
    /**
     * These actions need no arguments, so a bare action id is enough.
     */
    public fun actionCartFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_cartFragment_to_homeFragment)

    public fun actionCartFragmentToProductDetailFragment(
      productSku: String?,
      configOptions: Array<CartItem.ConfigurableOptions>? = null,
      productId: Long = -1,
      isConfigurableParent: Boolean = false,
      childrenConfigurable: Array<Product>? = null,
      productItem: Product? = null
    ): NavDirections = ActionCartFragmentToProductDetailFragment(productSku, configOptions,
        productId, isConfigurableParent, childrenConfigurable, productItem)

    public fun actionCartFragmentToRewardsPointInputFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_cartFragment_to_rewardsPointInputFragment)

    public fun actionCartFragmentToPurchaseCompletedFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_cartFragment_to_purchaseCompletedFragment)

    /**
     * Reuses the main graph's action, so its id and destination come from there rather than from
     * this screen.
     */
    public fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
  }
}
