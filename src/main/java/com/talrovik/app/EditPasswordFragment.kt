/*
 * Lets the user change their password. Continue checks three text fields and, only if every check
 * passes, passes the current and new password to the activity-scoped UserViewModel. Results come
 * back through LiveData observed against viewLifecycleOwner: errors open a dialog or set a field
 * error, progress toggles a dialog, and a true completion pops the back stack. onViewCreated reads
 * the argument, clears the fields, wires the buttons and registers the observers, in that order.
 */
package com.talrovik.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.talrovik.app.databinding.FragmentEditPasswordBinding
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory

class EditPasswordFragment : BaseFragment<FragmentEditPasswordBinding>() {

  /**
   * Scoped to the activity, so this ViewModel and its LiveData are shared with other fragments of
   * the same activity; the factory only builds it when none exists yet.
   */
  val userViewModel by activityViewModels<UserViewModel> {
    UserViewModelFactory(requireContext(), UserRepository())
  }

  private var enableChangePassword = false


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // With no arguments the flag stays false; with arguments but no such key, getBoolean also
    // returns false.
    arguments?.let {
      enableChangePassword = it.getBoolean("enableChangePassword")
    }
    initView()
    setAccountInfo()
    observers()
  }

  private fun initView() {
    binding.editCurrentPassword.setText(null)
    binding.editNewPassword.setText(null)
    binding.editConfirmNewPassword.setText(null)
  }

  override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditPasswordBinding {
    return FragmentEditPasswordBinding::inflate
  }

  private fun onError(error: Throwable?) {
    // Falls back to the LOGIN_ERROR text when the throwable is null or its message is empty.
    showInfoDialog(
      null,
      error?.message?.takeIf { it.isNotEmpty() } ?: getString(R.string.LOGIN_ERROR),
      getString(R.string.UTILS_OK)
    )
  }

  private fun observers() {
    userViewModel.error.observe(viewLifecycleOwner, { error ->
      onError(error)
    })

    userViewModel.progress.observe(
      viewLifecycleOwner,
      { show -> manageProgressDialog(show) }
    )

    userViewModel.editPasswordErrorResponse.observe(viewLifecycleOwner, { errorLabelCode ->
      showError(errorLabelCode, null)
    })

    userViewModel.completeEditPasswordResponse.observe(viewLifecycleOwner, { completeResponse ->
      if (completeResponse) {
        // Only a true value closes the screen; false leaves the user on it.
        findNavController().popBackStack()
      }
    })
  }

  private fun setAccountInfo() {
    // Each non-null user emission clears all three fields, so a user update wipes anything already
    // typed.
    userViewModel.userLiveData.observe(viewLifecycleOwner, { user ->
      user?.let {
        binding.editCurrentPassword.text?.clear()
        binding.editNewPassword.text?.clear()
        binding.editConfirmNewPassword.text?.clear()
      }
    })

    binding.btnContinue.setOnClickListener {
      // changePassword runs only after validation passes; its outcome arrives through the
      // observers rather than a return value.
      if (validateInputData()) {
          val currentPassword = binding.editCurrentPassword.text.toString()
          val newPassword = binding.editNewPassword.text.toString()
          userViewModel.changePassword(currentPassword, newPassword)
      }
    }

    binding.btnCancel.setOnClickListener {
      findNavController().popBackStack()
    }
  }

  /**
   * Runs every check instead of stopping at the first failure, so each field shows its error at
   * once; later checks on the new-password layout overwrite errors set by earlier ones.
   */
  private fun validateInputData(): Boolean {
    var isValid = true

    if (binding.editCurrentPassword.text.isNullOrEmpty()) {
      binding.layoutCurrentPassword.error = getString(R.string.field_is_required_error)
      isValid = false
    } else {
      binding.layoutCurrentPassword.error = null
    }

    if (binding.editNewPassword.text.isNullOrEmpty()) {
      binding.layoutCreatePassword.error = getString(R.string.field_is_required_error)
      isValid = false
    } else {
      binding.layoutCreatePassword.error = null
    }

    // Replaces the plain required check above. For example, "abc" (length 3) gets the length
    // error, an empty field keeps the required error, and "abcdef" clears the error.
    if (binding.editNewPassword.text.isNullOrEmpty() || binding.editNewPassword.text!!.length < 6) {
      if ((!binding.editNewPassword.text.isNullOrEmpty())) {
        binding.layoutCreatePassword.error =
          getString(R.string.CHECKOUT_GUEST_LOGIN_CREATE_PASSWORD_ERROR)
      } else {
        binding.layoutCreatePassword.error = getString(R.string.field_is_required_error)
      }
      isValid = false
    } else {
      binding.layoutCreatePassword.error = null
    }

    if (binding.editConfirmNewPassword.text.isNullOrEmpty()) {
      binding.layoutConfirmPassword.error = getString(R.string.field_is_required_error)
      isValid = false
    } else {
      binding.layoutConfirmPassword.error = null
    }

    // Checked only when both fields are non-empty. It overwrites both layouts' errors, including a
    // length error, so "abc" against "abd" shows the mismatch message on the new-password field.
    if (!binding.editNewPassword.text.isNullOrEmpty() &&
        !binding.editConfirmNewPassword.text.isNullOrEmpty() &&
        (binding.editNewPassword.text.toString() != binding.editConfirmNewPassword.text.toString())
    ) {
      binding.layoutCreatePassword.error = getString(R.string.password_not_match_error)
      binding.layoutConfirmPassword.error = getString(R.string.password_not_match_error)
      isValid = false
    }

    return isValid

  }
}
