/*
 * Builds the two navigation actions that leave the sub-menu screen. One goes to the category
 * screen with an optional category, brand, brand list and filter string and a fromBrands flag. The
 * other goes back to the sub-menu with a required category. Each action is a private data class
 * returned as NavDirections by the companion functions, and its arguments getter builds a new
 * Bundle each time it is read.
 */
package com.talrovik.app.ui.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.R
import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.Category
import java.io.Serializable

class SubMenuFragmentDirections private constructor() {
  /**
   * Every argument but fromBrands may be null, and fromBrands defaults to false.
   */
  private data class ActionSubMenuFragment2ToCategoryFragment(
    val category: Category?,
    val brand: Brand?,
    val brandsList: Array<String>?,
    val filterParams: String?,
    val fromBrands: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_subMenuFragment2_to_categoryFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null category is still written under its key as a null value, so the key is present
        // either way.
        if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
          result.putParcelable("category", this.category as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
          result.putSerializable("category", this.category as Serializable?)
        } else {
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Brand gets the same Parcelable-or-Serializable choice, and the same exception when it is
        // neither.
        if (Parcelable::class.java.isAssignableFrom(Brand::class.java)) {
          result.putParcelable("brand", this.brand as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Brand::class.java)) {
          result.putSerializable("brand", this.brand as Serializable?)
        } else {
          throw UnsupportedOperationException(Brand::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // These three are written directly, and a null array or string is stored as null.
        result.putBoolean("fromBrands", this.fromBrands)
        result.putStringArray("brandsList", this.brandsList)
        result.putString("filterParams", this.filterParams)
        return result
      }
  }

  private data class ActionSubMenuFragmentSelf2(
    val category: Category
  ) : NavDirections {
    override val actionId: Int = R.id.action_subMenuFragment_self2

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
          result.putParcelable("category", this.category as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
          result.putSerializable("category", this.category as Serializable)
        } else {
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionSubMenuFragment2ToCategoryFragment(
      category: Category?,
      brand: Brand?,
      brandsList: Array<String>?,
      filterParams: String?,
      fromBrands: Boolean = false
    ): NavDirections = ActionSubMenuFragment2ToCategoryFragment(category, brand, brandsList,
        filterParams, fromBrands)

    /**
     * Self-navigation to the sub-menu with a required, non-null category, which opens a deeper
     * level of the menu.
     */
    fun actionSubMenuFragmentSelf2(category: Category): NavDirections =
        ActionSubMenuFragmentSelf2(category)
  }
}
