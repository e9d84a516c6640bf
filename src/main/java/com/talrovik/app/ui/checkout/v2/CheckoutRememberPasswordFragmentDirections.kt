/*
 * Builds the navigation action from the password-recovery fragment to the SMS confirmation screen,
 * with a non-null phone number packed as its only argument.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talrovik.app.R

class CheckoutRememberPasswordFragmentDirections private constructor() {
  private data class
      ActionCheckoutRememberPasswordFragmentToCheckoutRememberPassSmsConfirmationFragment(
      val phoneNumber: String
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_checkoutRememberPasswordFragment_to_checkoutRememberPassSmsConfirmationFragment

    // The Bundle is rebuilt on each access, and it uses the same phoneNumber key that the
    // confirmation screen's args read back.
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("phoneNumber", this.phoneNumber)
      return result
    }
  }

  companion object {
    fun actionCheckoutRememberPasswordFragmentToCheckoutRememberPassSmsConfirmationFragment(phoneNumber: String):
        NavDirections =
        ActionCheckoutRememberPasswordFragmentToCheckoutRememberPassSmsConfirmationFragment(phoneNumber)
  }
}
