/*
 * Shows the number to confirm and accepts the SMS code, typed by the user or read automatically,
 * then passes it to the shared AuthViewModel for checking. The number comes from the navigation
 * arguments and is used by every request on this screen. Resend asks for a new code and restarts
 * automatic reading once that request succeeds. Errors close the progress dialog and show a
 * message.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentRegisterSmsConfirmationBinding
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.ui.BaseSmsRetrievalFragment
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory

/**
 * Checks the SMS code of the registration. AuthActivity observes validateSmsSuccess and goes on
 * with register, login, getMe and the cart fusion.
 */
class RegisterSmsConfirmationFragment : BaseSmsRetrievalFragment<FragmentRegisterSmsConfirmationBinding>() {

    /**
     * Activity-scoped, so the registration request stored by the registration form is still
     * present when the code is validated.
     */
    private val authViewModel: AuthViewModel by activityViewModels {
        AuthViewModelFactory(requireContext(), AuthRepository())
    }

    private lateinit var phoneNumber: String

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRegisterSmsConfirmationBinding =
        FragmentRegisterSmsConfirmationBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any listener is wired. The handlers below depend on it, because it is a
        // lateinit.
        phoneNumber = RegisterSmsConfirmationFragmentArgs.fromBundle(requireArguments()).phoneNumber
        binding.confirmPhoneNumber.text = phoneNumber
        // Started before the listeners are set up. A code read later reaches the field through
        // onMessageCodeObtained.
        startSmsRetrieval()

        // Stays disabled until the code field holds non-blank text.
        binding.btnContinue.isEnabled = false
        binding.editOtp.doAfterTextChanged { binding.btnContinue.isEnabled = !it.isNullOrBlank() }
        binding.btnContinue.setOnClickListener {
            authViewModel.validateSms(phoneNumber, binding.editOtp.text.toString().trim())
        }
        binding.btnCancel.setOnClickListener { requireActivity().finish() }
        // Goes back to the previous screen so the number can be changed.
        binding.changePhoneNumberTv.setOnClickListener { findNavController().popBackStack() }
        binding.resendTv.setOnClickListener {
            manageProgressDialog(true)
            authViewModel.requestSmsValidation(phoneNumber)
        }

        authViewModel.requestSmsSuccess.observe(viewLifecycleOwner) {
            manageProgressDialog(false)
            // Automatic reading is restarted after each successful resend, so the new code can be
            // picked up too.
            startSmsRetrieval()
        }
        authViewModel.error.observe(viewLifecycleOwner) {
            manageProgressDialog(false)
            showInfoDialog(
                infoMessage = if (it.errorMessage.isNullOrEmpty()) getString(R.string.UTILS_DEFAULT_ERROR) else it.errorMessage!!,
                buttonPositive = getString(R.string.UTILS_OK)
            )
        }
    }

    /**
     * Setting the text first enables the button through the text listener. The click then sends
     * the code as if the user had tapped it.
     */
    override fun onMessageCodeObtained(code: String) {
        binding.editOtp.setText(code)
        binding.btnContinue.performClick()
    }
}
