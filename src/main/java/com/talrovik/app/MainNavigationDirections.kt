/*
 * Returns argument-free NavDirections for action_nav_to_my_account from the companion; the private
 * constructor blocks instances.
 */
package com.talrovik.app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

public class MainNavigationDirections private constructor() {
  public companion object {
    public fun actionNavToMyAccount(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_to_my_account)
  }
}
