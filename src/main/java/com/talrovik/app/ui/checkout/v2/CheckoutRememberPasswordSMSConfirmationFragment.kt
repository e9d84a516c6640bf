/*
 * Shows the phone number the reset code went to and takes the SMS code, either typed or filled in
 * from retrieval, then sends it with that number to the activity-scoped AuthViewModel for
 * checking. The view model's progress, error and token LiveData drive a progress dialog, an info
 * dialog and, on success, navigation to the password change screen with the token and the number.
 * The cancel and change-number taps both pop back to the previous screen, and resend asks the view
 * model for a new SMS.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentCheckoutRememberPassSmsConfirmationBinding
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.ui.BaseSmsRetrievalFragment
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory

/**
 * Second step of the forgotten password in checkout: the SMS code is exchanged for a reset token,
 * which CheckoutChangePasswordFragment uses to set the new password.
 */
class CheckoutRememberPasswordSMSConfirmationFragment :
    BaseSmsRetrievalFragment<FragmentCheckoutRememberPassSmsConfirmationBinding>(), CheckoutPhase {

    /**
     * activityViewModels scopes the AuthViewModel to the activity, so the fragments of one
     * activity share it; the factory is used only when the activity has no AuthViewModel yet.
     */
    private val authViewModel: AuthViewModel by activityViewModels {
        AuthViewModelFactory(requireContext(), AuthRepository())
    }

    /**
     * Set in onViewCreated from the navigation arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: String

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCheckoutRememberPassSmsConfirmationBinding =
        FragmentCheckoutRememberPassSmsConfirmationBinding::inflate

    override fun getPhase() = CheckoutPhase.Phase.LOGIN

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before any listener is set, because the continue, resend and navigation handlers
        // below all use it.
        phoneNumber = CheckoutRememberPasswordSMSConfirmationFragmentArgs.fromBundle(requireArguments()).phoneNumber
        binding.confirmPhoneNumber.text = phoneNumber
        startSmsRetrieval()

        // Continue starts disabled and stays disabled while the code field is empty or holds only
        // whitespace: "  " keeps it off, "1234" turns it on.
        binding.btnContinue.isEnabled = false
        binding.editOtp.doAfterTextChanged { binding.btnContinue.isEnabled = !it.isNullOrBlank() }
        binding.btnContinue.setOnClickListener {
            // The code is trimmed before it is sent, so a pasted " 1234 " goes out as "1234".
            authViewModel.validateSmsForResettingPass(phoneNumber, binding.editOtp.text.toString().trim())
        }
        binding.btnCancel.setOnClickListener { findNavController().popBackStack() }
        binding.changePhoneNumberTv.setOnClickListener { findNavController().popBackStack() }
        binding.resendTv.setOnClickListener {
            // Shows the progress dialog at once for the resend request; later progress values from
            // the observer below show or hide it.
            manageProgressDialog(true)
            authViewModel.requestSmsValidationForResettingPass(phoneNumber)
        }

        authViewModel.progress.observe(viewLifecycleOwner) { manageProgressDialog(it) }
        // A null or empty errorMessage falls back to the generic error string.
        authViewModel.error.observe(viewLifecycleOwner) {
            showInfoDialog(
                infoMessage = if (it.errorMessage.isNullOrEmpty()) getString(R.string.UTILS_DEFAULT_ERROR) else it.errorMessage!!,
                buttonPositive = getString(R.string.UTILS_OK)
            )
        }
        // The destination check stops a second navigate when the token is delivered again after
        // the screen has changed; Navigation throws if an action is used from a destination that
        // does not define it.
        authViewModel.validationForTokenSuccess.observe(viewLifecycleOwner) { token ->
            if (findNavController().currentDestination?.id == R.id.checkoutRememberPassSmsConfirmationFragment)
                findNavController().navigate(
                    CheckoutRememberPasswordSMSConfirmationFragmentDirections
                        .actionRememberPassSmsConfirmationFragmentToCheckoutChangePasswordFragment(token, phoneNumber)
                )
        }
    }

    /**
     * setText fires the text watcher first, which enables continue, and performClick then runs the
     * same trim-and-validate path as a typed code.
     */
    override fun onMessageCodeObtained(code: String) {
        binding.editOtp.setText(code)
        binding.btnContinue.performClick()
    }
}
