/*
 * Bundles the arguments for one navigation action to the product detail screen and offers a route
 * to the account screen. The companion factory is the only way in, because both the outer
 * constructor and the carrier class are private. Callers get back a plain NavDirections whose
 * actionId and arguments the navigation controller reads. The Bundle is rebuilt on every read of
 * arguments, so it always reflects the carrier's fields.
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

class NostoFragmentDirections private constructor() {
  /**
   * Data-class equality compares the two arrays by reference, so two instances whose arrays hold
   * equal contents are still unequal.
   */
  private data class ActionCategoryFragmentToProductDetailFragment(
    public val productSku: String? = null,
    public val configOptions: Array<CartItem.ConfigurableOptions>? = null,
    public val productId: Long = -1,
    public val isConfigurableParent: Boolean = false,
    public val childrenConfigurable: Array<Product>? = null,
    public val productItem: Product? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_categoryFragment_to_productDetailFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("productSku", this.productSku)
        result.putParcelableArray("configOptions", this.configOptions)
        result.putLong("productId", this.productId)
        result.putBoolean("isConfigurableParent", this.isConfigurableParent)
        result.putParcelableArray("childrenConfigurable", this.childrenConfigurable)
        // The Product type is checked at runtime, and Parcelable wins if both apply. If Product is
        // neither Parcelable nor Serializable, productItem is left out of the Bundle entirely.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("productItem", this.productItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("productItem", this.productItem as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionCategoryFragmentToProductDetailFragment(
      productSku: String? = null,
      configOptions: Array<CartItem.ConfigurableOptions>? = null,
      productId: Long = -1,
      isConfigurableParent: Boolean = false,
      childrenConfigurable: Array<Product>? = null,
      productItem: Product? = null
    ): NavDirections =
        ActionCategoryFragmentToProductDetailFragment(productSku, configOptions, productId,
        isConfigurableParent, childrenConfigurable, productItem)

    public fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
  }
}
