/*
 * Supplies the navigation actions that lead away from the home screen. Each action is a
 * NavDirections that pairs a destination action id with a Bundle of arguments. Actions that carry
 * data are private data classes, built only through the companion functions, and each one rebuilds
 * its Bundle from its fields every time arguments is read. Actions without arguments use
 * ActionOnlyNavDirections, and the account action comes from the shared MainNavigationDirections.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talrovik.app.MainNavigationDirections
import com.talrovik.app.R
import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Category
import com.talrovik.app.domain.Product
import java.io.Serializable

/**
 * The constructor is private, so this class is never instantiated and callers use only the
 * companion functions.
 */
@Suppress("UNCHECKED_CAST")
class HomeFragmentDirections private constructor() {
  /**
   * All five keys are written even when their values are null, so the receiving screen finds every
   * key present.
   */
  private data class ActionHomeFragmentToCategoryFragment(
    val category: Category?,
    val brand: Brand?,
    val brandsList: Array<String>?,
    val filterParams: String?,
    val fromBrands: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_homeFragment_to_categoryFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // Whether category is stored as Parcelable or Serializable is decided at runtime from the
      // Category class. If Category implements neither, every read of arguments throws, even when
      // category itself is null.
      if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
        result.putParcelable("category", this.category as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
        result.putSerializable("category", this.category as Serializable?)
      } else {
        throw UnsupportedOperationException(Category::class.java.getName() +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(Brand::class.java)) {
        result.putParcelable("brand", this.brand as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Brand::class.java)) {
        result.putSerializable("brand", this.brand as Serializable?)
      } else {
        throw UnsupportedOperationException(Brand::class.java.getName() +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // fromBrands is written even when it keeps its default of false.
      result.putBoolean("fromBrands", this.fromBrands)
      result.putStringArray("brandsList", this.brandsList)
      result.putString("filterParams", this.filterParams)
      return result
    }
  }

  /**
   * Only productSku must be passed. productId defaults to -1L, and the arrays and productItem
   * default to null.
   */
  private data class ActionHomeFragmentToProductDetailFragment(
    val productSku: String?,
    val configOptions: Array<CartItem.ConfigurableOptions>? = null,
    val productId: Long = -1L,
    val isConfigurableParent: Boolean = false,
    val childrenConfigurable: Array<Product>? = null,
    val productItem: Product? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_homeFragment_to_productDetailFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("productSku", this.productSku)
      // Both arrays go in through putParcelableArray, so their element types must be Parcelable
      // for this to compile.
      result.putParcelableArray("configOptions", this.configOptions)
      result.putLong("productId", this.productId)
      result.putBoolean("isConfigurableParent", this.isConfigurableParent)
      result.putParcelableArray("childrenConfigurable", this.childrenConfigurable)
      // productItem goes through the same runtime check as category, and Parcelable wins when a
      // class implements both interfaces.
      if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
        result.putParcelable("productItem", this.productItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
        result.putSerializable("productItem", this.productItem as Serializable?)
      }
      return result
    }
  }

  /**
   * Carries only a long id under the key "category", so this value can never be null.
   */
  private data class ActionHomeFragmentToSpecialOffersFragment(
    val category: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_homeFragment_to_specialOffersFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putLong("category", this.category)
      return result
    }
  }

  companion object {
    /**
     * Returns the action typed as NavDirections, so the private class stays hidden. For example,
     * actionHomeFragmentToCategoryFragment(cat, null, null, null) produces fromBrands false.
     */
    fun actionHomeFragmentToCategoryFragment(
      category: Category?,
      brand: Brand?,
      brandsList: Array<String>?,
      filterParams: String?,
      fromBrands: Boolean = false
    ):
        NavDirections = ActionHomeFragmentToCategoryFragment(category, brand, brandsList, filterParams,
        fromBrands)

    fun actionHomeFragmentToProductDetailFragment(
      productSku: String?,
      configOptions: Array<CartItem.ConfigurableOptions>? = null,
      productId: Long = -1L,
      isConfigurableParent: Boolean = false,
      childrenConfigurable: Array<Product>? = null,
      productItem: Product? = null
    ): NavDirections = ActionHomeFragmentToProductDetailFragment(productSku, configOptions,
        productId, isConfigurableParent, childrenConfigurable, productItem)

    /**
     * These actions need only their id, and ActionOnlyNavDirections supplies an empty arguments
     * Bundle.
     */
    fun actionHomeFragmentToCartFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_cartFragment)

    fun actionHomeFragmentToSearchFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_searchFragment)

    fun actionHomeFragmentToTrendingNowFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_trendingNowFragment)

    fun actionHomeFragmentToBestSellingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_bestSellingFragment)

    fun actionHomeFragmentToNostoFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_nostoFragment)

    fun actionHomeFragmentToSpecialOffersFragment(category: Long): NavDirections =
        ActionHomeFragmentToSpecialOffersFragment(category)

    fun actionHomeFragmentToAllBrandsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_allBrandsFragment)

    /**
     * Delegates to MainNavigationDirections, so this action uses whatever id and arguments that
     * class defines.
     */
    fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
  }
}
