/*
 * Builds the navigation actions that leave the all-brands screen. The companion factory wraps its
 * arguments in a private data class. That class reports the category-fragment action id and packs
 * the arguments into a Bundle each time they are read. Category and Brand go in as Parcelable when
 * their class implements it, else as Serializable, else an exception is thrown. The my-account
 * action is handed straight to MainNavigationDirections.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.MainNavigationDirections
import com.talrovik.app.R
import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.Category
import java.io.Serializable

/**
 * The private constructor means no instance is made; callers use the companion functions.
 */
class AllBrandsFragmentDirections private constructor() {
  private data class ActionAllBrandsFragmentToCategoryFragment(
    val category: Category?,
    val brand: Brand?,
    val brandsList: Array<String>?,
    val filterParams: String?,
    val fromBrands: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_allBrandsFragment_to_categoryFragment

    /**
     * A new Bundle is built on every read, and its keys must match the argument names the
     * destination reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check looks at the declared class, not the value, so a null category is still stored
        // under "category". Parcelable wins when both interfaces apply.
        if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
          result.putParcelable("category", this.category as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
          result.putSerializable("category", this.category as Serializable?)
        } else {
          // This is raised when arguments are read, not when the directions object is created.
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Brand::class.java)) {
          result.putParcelable("brand", this.brand as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Brand::class.java)) {
          result.putSerializable("brand", this.brand as Serializable?)
        } else {
          throw UnsupportedOperationException(Brand::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("fromBrands", this.fromBrands)
        // A null array or string is stored as null under its key.
        result.putStringArray("brandsList", this.brandsList)
        result.putString("filterParams", this.filterParams)
        return result
      }
  }

  companion object {
    fun actionAllBrandsFragmentToCategoryFragment(
      category: Category?,
      brand: Brand?,
      brandsList: Array<String>?,
      filterParams: String?,
      fromBrands: Boolean = false
    ): NavDirections = ActionAllBrandsFragmentToCategoryFragment(category, brand,
        brandsList, filterParams, fromBrands)

    fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
  }
}
