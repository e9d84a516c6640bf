/*
 * Builds the navigation request from the search screen to the product detail screen, plus a
 * pass-through to the account route. Callers use the companion factory, which wraps all six values
 * in a private NavDirections carrier. Its arguments getter writes them into a fresh Bundle under
 * fixed keys, which the destination reads back by name.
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

class SearchFragmentDirections private constructor() {
  private data class ActionSearchFragmentToProductDetailFragment(
    public val productSku: String? = null,
    public val configOptions: Array<CartItem.ConfigurableOptions>? = null,
    public val productId: Long = -1,
    public val isConfigurableParent: Boolean = false,
    public val childrenConfigurable: Array<Product>? = null,
    public val productItem: Product? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_searchFragment_to_productDetailFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Null strings and arrays are still stored under their keys. Values left unset fall back
        // to the defaults, so productId arrives as -1 and isConfigurableParent as false when not
        // given.
        result.putString("productSku", this.productSku)
        result.putParcelableArray("configOptions", this.configOptions)
        result.putLong("productId", this.productId)
        result.putBoolean("isConfigurableParent", this.isConfigurableParent)
        result.putParcelableArray("childrenConfigurable", this.childrenConfigurable)
        // Parcelable is tried before Serializable, and a Product that is neither is silently
        // omitted.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
          result.putParcelable("productItem", this.productItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
          result.putSerializable("productItem", this.productItem as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionSearchFragmentToProductDetailFragment(
      productSku: String? = null,
      configOptions: Array<CartItem.ConfigurableOptions>? = null,
      productId: Long = -1,
      isConfigurableParent: Boolean = false,
      childrenConfigurable: Array<Product>? = null,
      productItem: Product? = null
    ): NavDirections =
        ActionSearchFragmentToProductDetailFragment(productSku, configOptions, productId,
        isConfigurableParent, childrenConfigurable, productItem)

    public fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
  }
}
