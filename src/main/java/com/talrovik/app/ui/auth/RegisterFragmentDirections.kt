/*
 * Builds the navigation requests that leave the registration screen. Each companion factory wraps
 * the given phone values in a private NavDirections object. That object pairs a fixed action id
 * with a Bundle of arguments, and the receiving screen reads them back by key.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talrovik.app.R

class RegisterFragmentDirections private constructor() {
  private data class ActionRegisterFragmentToRegisterSmsConfirmationFragment(
    val phoneNumber: String
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_registerFragment_to_registerSmsConfirmationFragment

    override val arguments: Bundle
      get() {
        // A fresh bundle is built on every read of arguments, and its key must match the one
        // RegisterSmsConfirmationFragmentArgs.fromBundle looks up.
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  private data class ActionRegisterFragmentToLoginFragment(
    val phoneCode: String?,
    val phoneNumber: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_registerFragment_to_loginFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // putString with a null code or number still creates the key, so a reader that demands the
        // key finds it and gets null.
        result.putString("phoneCode", this.phoneCode)
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  companion object {
    public fun actionRegisterFragmentToRegisterSmsConfirmationFragment(phoneNumber: String):
        NavDirections = ActionRegisterFragmentToRegisterSmsConfirmationFragment(phoneNumber)

    public fun actionRegisterFragmentToLoginFragment(phoneCode: String?, phoneNumber: String?):
        NavDirections = ActionRegisterFragmentToLoginFragment(phoneCode, phoneNumber)
  }
}
