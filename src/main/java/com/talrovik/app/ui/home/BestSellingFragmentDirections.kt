/*
 * Builds navigation directions for leaving the best-selling screen, with no instances, only
 * companion factories. Each factory returns a NavDirections object that a NavController reads for
 * an action id and an argument Bundle. The product-detail action packs a product key and optional
 * configuration data under fixed string keys, and the destination must read them back under the
 * same names.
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

class BestSellingFragmentDirections private constructor() {
  private data class ActionCategoryFragmentToProductDetailFragment(
    val productSku: String?,
    val configOptions: Array<CartItem.ConfigurableOptions>? = null,
    val productId: Long = -1L,
    val isConfigurableParent: Boolean = false,
    val childrenConfigurable: Array<Product>? = null,
    val productItem: Product? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_categoryFragment_to_productDetailFragment

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("productSku", this.productSku)
      result.putParcelableArray("configOptions", this.configOptions)
      result.putLong("productId", this.productId)
      result.putBoolean("isConfigurableParent", this.isConfigurableParent)
      result.putParcelableArray("childrenConfigurable", this.childrenConfigurable)
      // Picks how to store productItem by checking Product's runtime type. Parcelable wins if both
      // apply, and if Product is neither, no productItem key is written at all.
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
     * Delegates to the shared action, so this screen can reach the account screen without
     * arguments.
     */
    fun actionNavToMyAccount(): NavDirections =
        MainNavigationDirections.actionNavToMyAccount()

    fun actionCategoryFragmentToProductDetailFragment(
      productSku: String?,
      configOptions: Array<CartItem.ConfigurableOptions>? = null,
      productId: Long = -1L,
      isConfigurableParent: Boolean = false,
      childrenConfigurable: Array<Product>? = null,
      productItem: Product? = null
    ): NavDirections = ActionCategoryFragmentToProductDetailFragment(
        productSku,
        configOptions,
        productId,
        isConfigurableParent,
        childrenConfigurable,
        productItem
    )
  }
}
