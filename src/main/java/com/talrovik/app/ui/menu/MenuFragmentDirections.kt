/*
 * Builds the navigation actions that leave the menu screen. The companion factory wraps a Category
 * in a NavDirections aimed at the submenu action. The argument Bundle is built each time arguments
 * is read, and the account action is taken from the shared main-graph directions.
 */
package com.talrovik.app.ui.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talrovik.app.MainNavigationDirections
import com.talrovik.app.R
import com.talrovik.app.domain.Category
import java.io.Serializable

class MenuFragmentDirections private constructor() {
  private data class ActionMenuFragmentToSubMenuFragment2(
    public val category: Category
  ) : NavDirections {
    public override val actionId: Int = R.id.action_menuFragment_to_subMenuFragment2

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Parcelable is checked first and Serializable second, and any other type throws when
        // arguments is read. In every case the value is stored under the key "category".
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

  public companion object {
    public fun actionMenuFragmentToSubMenuFragment2(category: Category): NavDirections =
        ActionMenuFragmentToSubMenuFragment2(category)

    public fun actionNavToMyAccount(): NavDirections = MainNavigationDirections.actionNavToMyAccount()
  }
}
