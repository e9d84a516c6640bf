/*
 * Exposes one navigation action, without arguments, from the account edit screen to the password
 * edit screen.
 */
package com.talrovik.app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class EditMyAccountV2FragmentDirections private constructor() {
  companion object {
    fun actionEditMyAccountV2FragmentToEditPasswordFragment(): NavDirections {
      return ActionOnlyNavDirections(R.id.action_editMyAccountV2Fragment_to_editPasswordFragment)
    }
  }
}
