/*
 * Builds the single navigation request out of the password reminder screen. The companion factory
 * wraps a phone number in a private NavDirections whose bundle uses the key that
 * RememberPasswordSmsConfirmationFragmentArgs reads.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talrovik.app.R

class RememberPasswordFragmentDirections private constructor() {
  private data class ActionRememberPasswordFragmentToRememberPassSmsConfirmationFragment(
    val phoneNumber: String
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_rememberPasswordFragment_to_rememberPassSmsConfirmationFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  companion object {
    public fun
        actionRememberPasswordFragmentToRememberPassSmsConfirmationFragment(phoneNumber: String):
        NavDirections =
        ActionRememberPasswordFragmentToRememberPassSmsConfirmationFragment(phoneNumber)
  }
}
