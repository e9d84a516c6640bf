/*
 * Lets the user set a new password using a token from the fragment's navigation arguments, then
 * either returns to the login screen or logs straight in with the new password. onViewCreated
 * reads the optional phone number, gets the activity-scoped AuthViewModel, subscribes to its
 * progress, password-changed, login-success and error streams, and then wires the views through
 * configureView. Typing in either field re-runs a silent check that enables Continue. Tapping
 * Continue runs a check that shows error messages before asking the view model to change the
 * password. Success opens an info dialog whose positive button logs in or pops back to login, and
 * a later login success makes UserViewModel fetch the current user.
 */
package com.talrovik.app.ui.auth

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentChangePasswordBinding
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.google.android.material.textfield.TextInputEditText

class ChangePasswordFragment :
    BaseFragment<FragmentChangePasswordBinding>() {

    /**
     * Set only from the "phoneNumber" argument in onViewCreated. Null or empty makes the dialog's
     * positive button go back to login instead of logging in.
     */
    private var phoneNumber: String? = null
    /**
     * The one info dialog this fragment keeps a handle to; showInfoDialog checks it so messages
     * are not stacked.
     */
    private var customInfoDialogFragment: CustomInfoDialogFragment? = null

    /**
     * Assigned in onViewCreated, so reading it earlier throws. It belongs to the activity, so
     * other screens in the same activity get the same instance.
     */
    lateinit var authViewModel: AuthViewModel

    /**
     * Shared at activity scope and used here only to request the current user after a login
     * succeeds.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }

    override fun getInflateOnBreadingBinding(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentChangePasswordBinding = FragmentChangePasswordBinding::inflate

    /**
     * The callback is registered with this fragment as owner, so it is removed with the fragment.
     * Any exception from navigation is swallowed, so a back press that cannot navigate does
     * nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        this.requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        findNavController().popBackStack(R.id.loginFragment, false)
                    } catch (ex: Exception) {}
                }
            }
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // When the argument is missing, phoneNumber keeps its null value.
        arguments?.let {
            it.getString("phoneNumber")?.let { it1 -> phoneNumber = it1 }
        }

        authViewModel =
            ViewModelProvider(
                requireActivity(),
                AuthViewModelFactory(requireContext(), AuthRepository())
            )[AuthViewModel::class.java]

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed even
        // though the view model outlives it.
        authViewModel.progress.observe(viewLifecycleOwner) { show ->
            manageProgressDialog(show)
        }

        authViewModel.passwordChanged.observe(viewLifecycleOwner) {
            onPasswordChanged()
        }

        authViewModel.loginSuccess.observe(viewLifecycleOwner) {
            onLoginSuccess()
        }

        authViewModel.error.observe(viewLifecycleOwner) { error ->
            onError(error)
        }

        // Runs after the observers are attached.
        configureView()
    }

    private fun onLoginSuccess() {
        userViewModel.getMe()
    }

    private fun configureView() {
        binding.btnContinue.setOnClickListener {
            changePassword()
        }

        binding.btnCancel.setOnClickListener {
            findNavController().popBackStack(R.id.loginFragment, false)
        }

        addTextChangeEventToValidate(binding.editNewPassword)
        addTextChangeEventToValidate(binding.editConfirmNewPassword)

        binding.editNewPassword.hint = setEditTextHintSpannable(
            getString(R.string.FORGOT_PASSWORD_NEW_PASSWORD_HINT)
        )
        binding.editConfirmNewPassword.hint = setEditTextHintSpannable(
            getString(R.string.FORGOT_PASSWORD_CONFIRM_PASSWORD_HINT)
        )
    }

    /**
     * Formats value into the EDIT_TEXT_HINT template, colors the value with textColorThird, then
     * colors the rest red. For example, with a value of length 8 in a formatted string of length
     * 10, the non-Arabic branch colors indexes 8 to 10. That range follows the value only when the
     * value sits at index 0.
     */
    private fun setEditTextHintSpannable(
        value: String
    ): SpannableString {
        val spannable = SpannableString(getString(R.string.EDIT_TEXT_HINT, value))

        val startIndex = spannable.indexOf(value)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.textColorThird)),
            startIndex,
            startIndex + value.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The text around the value is colored red: at the start for Arabic, after the value otherwise
        if (PreferencesManager.getInstance().language.equals("ar")) {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)),
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)),
                value.length,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * Called after every edit to either field. It only tests for non-empty text and does not check
     * whether the two fields match.
     */
    private fun validateForm() {
        binding.btnContinue.isEnabled = isValid()
    }

    /**
     * When both fields have text, it also clears both error messages, so a mismatch error from an
     * earlier tap disappears once the user edits.
     */
    private fun isValid(): Boolean {
        if (binding.editNewPassword.text.isNullOrEmpty()) {
            return false
        }

        if (binding.editConfirmNewPassword.text.isNullOrEmpty()) {
            return false
        }

        binding.layoutCreatePassword.error = null
        binding.layoutConfirmPassword.error = null

        return true
    }

    private fun changePassword() {
        if (isValidWithMessage()) {
            doChangePassword()
        }
    }

    /**
     * The match check runs last and overwrites the per-field messages. For example, with "abc" and
     * "abd", both required errors are cleared first, then both layouts get the mismatch message
     * and the method returns false.
     */
    private fun isValidWithMessage(): Boolean {
        var valid = true

        if (binding.editNewPassword.text.isNullOrEmpty()) {
            valid = false
            binding.layoutCreatePassword.error = getString(R.string.field_is_required_error)
        } else {
            binding.layoutCreatePassword.error = null
        }

        if (binding.editConfirmNewPassword.text.isNullOrEmpty()) {
            valid = false
            binding.layoutConfirmPassword.error = getString(R.string.field_is_required_error)
        } else {
            binding.layoutConfirmPassword.error = null
        }

        if (binding.editNewPassword.text.toString() != binding.editConfirmNewPassword.text.toString()) {
            valid = false
            binding.layoutCreatePassword.error = getString(R.string.password_not_match_error)
            binding.layoutConfirmPassword.error = getString(R.string.password_not_match_error)
        } else {
            binding.layoutCreatePassword.error = null
            binding.layoutConfirmPassword.error = null
        }

        return valid
    }

    /**
     * requireArguments throws if the fragment has no arguments. The token comes from the generated
     * argument class and is sent with the new password text unchanged.
     */
    private fun doChangePassword() {
        val args = ChangePasswordFragmentArgs.fromBundle(requireArguments())
        val token = args.token

        authViewModel.changePassword(token, binding.editNewPassword.text.toString())
    }

    /**
     * Shows the success dialog. Its positive button decides whether to log in or go back to login.
     */
    private fun onPasswordChanged() {
        showInfoDialog(getString(R.string.FORGOT_PASSWORD_SUCCESS_MESSAGE))
    }

    /**
     * Returns early while a dialog is visible, so a second message during that time is dropped.
     * Otherwise it dismisses any earlier instance that is not visible and shows a new one on the
     * child fragment manager.
     */
    private fun showInfoDialog(
        infoMessage: String,
        buttonPositive: String = getString(R.string.UTILS_ACCEPT)
    ) {
        if (customInfoDialogFragment != null && customInfoDialogFragment!!.isVisible) {
            return
        }

        customInfoDialogFragment?.dismiss()
        customInfoDialogFragment =
            CustomInfoDialogFragment.newInstance(
                message = infoMessage,
                positiveBtnText = buttonPositive,
                callback = object :
                    ButtonCallback {
                    // With a phone number, this logs in with the new password. The loginSuccess
                    // observer then calls getMe. The dialog is dismissed in both branches.
                    override fun onPositive() {
                        val phone = phoneNumber

                        if (phone.isNullOrEmpty()) {
                            findNavController().popBackStack(R.id.loginFragment, false)
                        } else {
                            authViewModel.login(phone, binding.editNewPassword.text.toString())
                        }

                        customInfoDialogFragment?.dismissNow()
                    }

                    override fun onNegative() {
                        customInfoDialogFragment?.dismissNow()
                    }
                }
            )

        customInfoDialogFragment?.show(
            childFragmentManager,
            "CustomInfoDialogFragment"
        )
    }

    /**
     * Only ApiError with code 3 produces feedback; every other error is ignored here.
     */
    private fun onError(
        error: Throwable
    ) {
        when (error) {
            is ApiError -> {
                when (error.code) {
                    3 -> {
                        // An empty or null server message falls back to the generic login error
                        // text.
                        val msg = error.errorMessage

                        showInfoDialog(
                            infoMessage =
                            if (msg.isNullOrEmpty())
                                getString(R.string.LOGIN_ERROR)
                            else
                                msg.toString(),
                            buttonPositive = getString(R.string.UTILS_OK)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only afterTextChanged acts, so the form is checked once per edit after the text is updated.
     */
    private fun addTextChangeEventToValidate(editText: TextInputEditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                validateForm()
            }
        })
    }
}
