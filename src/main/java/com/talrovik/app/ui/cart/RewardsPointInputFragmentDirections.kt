/*
 * Offers a single direction from the rewards input screen, reusing the main graph's action to the
 * account screen.
 */
package com.talrovik.app.ui.cart

import androidx.navigation.NavDirections
import com.talrovik.app.MainNavigationDirections

class RewardsPointInputFragmentDirections private constructor() {
  companion object {
    fun actionNavToMyAccount(): NavDirections =
        MainNavigationDirections.actionNavToMyAccount()
  }
}
