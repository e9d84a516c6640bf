/*
 * Builds the NavDirections for the two navigation actions that leave the login screen, pairing
 * each action id from R.id with a Bundle of arguments. The private constructor and the private
 * data classes mean that callers can obtain these objects only through the companion factories,
 * and only as the NavDirections interface.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talrovik.app.R

class LoginFragmentDirections private constructor() {
  private data class ActionLoginFragmentToRegisterFragment(
    val phoneCode: String?,
    val phoneNumber: String?,
    val fromLogin: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_registerFragment

    /**
     * A new Bundle is built on each read. Its keys must match those RegisterFragmentArgs reads:
     * renaming phoneCode or phoneNumber on one side alone makes the reader throw, and renaming
     * fromLogin makes it silently read false.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("fromLogin", this.fromLogin)
        result.putString("phoneCode", this.phoneCode)
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  private data class ActionLoginFragmentToRememberPasswordFragment(
    val phoneCode: String?,
    val phoneNumber: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginFragment_to_rememberPasswordFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("phoneCode", this.phoneCode)
        result.putString("phoneNumber", this.phoneNumber)
        return result
      }
  }

  companion object {
    /**
     * The default of false here matches the value RegisterFragmentArgs falls back to when the
     * fromLogin key is absent.
     */
    fun actionLoginFragmentToRegisterFragment(
      phoneCode: String?,
      phoneNumber: String?,
      fromLogin: Boolean = false
    ): NavDirections = ActionLoginFragmentToRegisterFragment(phoneCode, phoneNumber, fromLogin)

    fun actionLoginFragmentToRememberPasswordFragment(phoneCode: String?, phoneNumber: String?):
        NavDirections = ActionLoginFragmentToRememberPasswordFragment(phoneCode, phoneNumber)
  }
}
