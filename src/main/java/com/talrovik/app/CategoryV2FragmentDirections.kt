/*
 * Builds the navigation actions that leave the category screen, each as a NavDirections holding an
 * action id and an argument Bundle. Only the product detail action carries arguments, which a
 * private data class packs into a Bundle. The cart and search actions carry none, and the account
 * action comes from the main navigation directions.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import java.io.Serializable

class CategoryV2FragmentDirections private constructor() {
  private data class ActionCategoryFragmentToProductDetailFragment(
    val productSku: String?,
    val configOptions: Array<CartItem.ConfigurableOptions>? = null,
    val productId: Long = -1L,
    val isConfigurableParent: Boolean = false,
    val childrenConfigurable: Array<Product>? = null,
    val productItem: Product? = null,
  ) : NavDirections {
    override val actionId: Int = R.id.action_categoryFragment_to_productDetailFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("productSku", this.productSku)
        // Both arrays are cast to Array<Parcelable>? without a check, and a null array is stored
        // as a null entry.
        result.putParcelableArray("configOptions", this.configOptions as Array<Parcelable>?)
        result.putLong("productId", this.productId)
        result.putBoolean("isConfigurableParent", this.isConfigurableParent)
        result.putParcelableArray("childrenConfigurable",
            this.childrenConfigurable as Array<Parcelable>?)
        // If Product is neither Parcelable nor Serializable, productItem is left out of the bundle
        // instead of throwing, unlike the checks in CategoryV2FragmentArgs.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("productItem", this.productItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("productItem", this.productItem as Serializable?)
        }
        return result
      }
  }

  companion object {
    fun actionCategoryFragmentToProductDetailFragment(
      productSku: String?,
      configOptions: Array<CartItem.ConfigurableOptions>? = null,
      productId: Long = -1L,
      isConfigurableParent: Boolean = false,
      childrenConfigurable: Array<Product>? = null,
      productItem: Product? = null,
    ): NavDirections =
        ActionCategoryFragmentToProductDetailFragment(productSku, configOptions,
        productId, isConfigurableParent, childrenConfigurable, productItem)

    fun actionCategoryFragmentToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_categoryFragment_to_cartFragment)

    fun actionCategoryFragmentToSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_categoryFragment_to_searchFragment)

    /**
     * Delegates to the shared main navigation action, so its action id comes from
     * MainNavigationDirections.
     */
    fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
  }
}
