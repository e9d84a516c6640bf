/*
 * Builds the navigation actions that the trending now screen can take. The factory for product
 * detail stores its arguments in a private data class. Reading that class's arguments property
 * writes them into a fresh Bundle under keys that match the parameter names. The account action
 * comes unchanged from MainNavigationDirections. The defaults are a productId of -1L,
 * isConfigurableParent false, and null for both arrays and for productItem.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.MainNavigationDirections
import com.talrovik.app.R
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import java.io.Serializable

class TrendingNowFragmentDirections private constructor() {
  companion object {
    fun actionCategoryFragmentToProductDetailFragment(
      productSku: String?,
      configOptions: Array<CartItem.ConfigurableOptions>? = null,
      productId: Long = -1L,
      isConfigurableParent: Boolean = false,
      childrenConfigurable: Array<Product>? = null,
      productItem: Product? = null,
    ): NavDirections =
        ActionCategoryFragmentToProductDetailFragment(productSku, configOptions, productId,
        isConfigurableParent, childrenConfigurable, productItem)

    fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
  }

  /**
   * Equality and hashCode come from all six fields, and the arrays count by identity rather than
   * by their elements.
   */
  private data class ActionCategoryFragmentToProductDetailFragment(
    val productSku: String?,
    val configOptions: Array<CartItem.ConfigurableOptions>? = null,
    val productId: Long = -1L,
    val isConfigurableParent: Boolean = false,
    val childrenConfigurable: Array<Product>? = null,
    val productItem: Product? = null,
  ) : NavDirections {
    override val actionId: Int = R.id.action_categoryFragment_to_productDetailFragment

    override val arguments: Bundle
      get() {
        // Each read returns a separate Bundle, so callers cannot change the stored arguments
        // through it.
        val result = Bundle()
        result.putString("productSku", this.productSku)
        result.putParcelableArray("configOptions", this.configOptions)
        result.putLong("productId", this.productId)
        result.putBoolean("isConfigurableParent", this.isConfigurableParent)
        result.putParcelableArray("childrenConfigurable", this.childrenConfigurable)
        // Product is written as Parcelable when it implements that interface, and otherwise as
        // Serializable. If it implements neither, no productItem entry is written.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("productItem", this.productItem)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("productItem", this.productItem as Serializable?)
        }
        return result
      }
  }
}
