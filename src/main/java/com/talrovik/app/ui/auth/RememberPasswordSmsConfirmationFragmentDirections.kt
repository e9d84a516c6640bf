/*
 * Builds navigation directions from the SMS confirmation step to the change-password screen. The
 * outer constructor is private, so the companion factory is the only entry point; its private data
 * class writes the token and optional phone number into a new Bundle on every read of arguments.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talrovik.app.R

class RememberPasswordSmsConfirmationFragmentDirections private constructor() {
  private data class ActionRememberPassSmsConfirmationFragmentToChangePasswordFragment(
    val token: String,
    val phoneNumber: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_rememberPassSmsConfirmationFragment_to_changePasswordFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("token", this.token)
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  companion object {
    fun actionRememberPassSmsConfirmationFragmentToChangePasswordFragment(token: String,
        phoneNumber: String?): NavDirections =
        ActionRememberPassSmsConfirmationFragmentToChangePasswordFragment(token, phoneNumber)
  }
}
