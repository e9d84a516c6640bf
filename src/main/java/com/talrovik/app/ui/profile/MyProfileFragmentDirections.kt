/*
 * Builds the navigation actions that leave the profile screen, each a NavDirections that pairs an
 * R.id action with an argument Bundle. The outer constructor is private, so callers go through the
 * companion's factory methods. Actions with no arguments use ActionOnlyNavDirections; the rest use
 * private data classes that build their Bundle when it is read. The Bundle keys must match the
 * names the target screens read, such as points, which MyRewardsFragmentArgs and MyRewardsFragment
 * read.
 */
package com.talrovik.app.ui.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talrovik.app.R

class MyProfileFragmentDirections private constructor() {
  companion object {
    /**
     * The default is a three-character string, a zero wrapped in literal quote marks, and it is
     * the same default MyRewardsFragmentArgs uses.
     */
    public fun actionMyProfileFragmentToMyRewardsFragment(points: String = "\"0\""):
        NavDirections = ActionMyProfileFragmentToMyRewardsFragment(points)

    public fun actionMyProfileFragmentToAddressBookFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myProfileFragment_to_addressBookFragment)

    public fun actionMyProfileFragmentToOrderHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_myProfileFragment_to_orderHistoryFragment)

    /**
     * If the caller passes nothing, false is still written to the Bundle, so the key is always
     * present.
     */
    public fun actionMyProfileFragmentToEditMyAccountV2Fragment(enableChangePassword: Boolean =
        false): NavDirections = ActionMyProfileFragmentToEditMyAccountV2Fragment(enableChangePassword)

    /**
     * The identifier has no default, so every caller must supply one.
     */
    public fun actionMyProfileFragmentToTermsAndPolicyFragment(identifier: String): NavDirections =
        ActionMyProfileFragmentToTermsAndPolicyFragment(identifier)
  }

  private data class ActionMyProfileFragmentToMyRewardsFragment(
    val points: String = "\"0\""
  ) : NavDirections {
    override val actionId: Int = R.id.action_myProfileFragment_to_myRewardsFragment

    /**
     * The getter builds a new Bundle on each read, so changes made to a returned Bundle never
     * reach this object.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("points", this.points)
      return result
    }
  }

  private data class ActionMyProfileFragmentToEditMyAccountV2Fragment(
    val enableChangePassword: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_myProfileFragment_to_editMyAccountV2Fragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putBoolean("enableChangePassword", this.enableChangePassword)
      return result
    }
  }

  private data class ActionMyProfileFragmentToTermsAndPolicyFragment(
    val identifier: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_myProfileFragment_to_termsAndPolicyFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("identifier", this.identifier)
      return result
    }
  }
}
