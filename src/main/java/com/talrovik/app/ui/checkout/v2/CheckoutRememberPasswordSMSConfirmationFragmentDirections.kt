/*
 * Defines the action from the SMS confirmation screen to the change-password screen. It carries a
 * required token and an optional phone number in its argument Bundle.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talrovik.app.R

class CheckoutRememberPasswordSMSConfirmationFragmentDirections private constructor() {
  private data class
      ActionRememberPassSmsConfirmationFragmentToCheckoutChangePasswordFragment(
      val token: String,
      val phoneNumber: String?
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_rememberPassSmsConfirmationFragment_to_checkoutChangePasswordFragment

    // Both keys are written on every access, and a null phoneNumber is stored as a present key
    // holding null rather than being left out.
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("token", this.token)
      result.putString("phoneNumber", this.phoneNumber)
      return result
    }
  }

  companion object {
    fun actionRememberPassSmsConfirmationFragmentToCheckoutChangePasswordFragment(token: String,
        phoneNumber: String?): NavDirections =
        ActionRememberPassSmsConfirmationFragmentToCheckoutChangePasswordFragment(token,
        phoneNumber)
  }
}
