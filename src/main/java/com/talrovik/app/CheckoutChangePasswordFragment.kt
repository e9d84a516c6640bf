/*
 * A checkout step where the user sets a new password. The continue button's enabled state follows
 * whether both fields hold text. A click checks that both fields are filled and equal, then sends
 * the navigation token and the new password to the activity-scoped AuthViewModel. That view
 * model's progress, passwordChanged and error LiveData drive a progress dialog, a success dialog
 * and an error dialog for ApiError code 3. Pressing back, or the positive button of either dialog,
 * pops the stack back to checkoutLoginV2Fragment.
 */
package com.talrovik.app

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
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.talrovik.app.databinding.FragmentCheckoutChangePasswordBinding
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.google.android.material.textfield.TextInputEditText

class CheckoutChangePasswordFragment : BaseFragment<FragmentCheckoutChangePasswordBinding>(),
    CheckoutPhase {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var authViewModel: AuthViewModel
    /**
     * Activity-scoped, so the same instance is shared with other fragments of the hosting
     * activity.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }
    /**
     * Fragment-scoped and created lazily on first access, with the factory building its
     * repositories at that time.
     */
    val cartViewModel: CartViewModel by viewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }
    /**
     * Stays null when the arguments bundle has no "phoneNumber" string.
     */
    private var phoneNumber: String? = null
    /**
     * Holds the dialog last created by showInfoDialog, so a later call can skip or replace it and
     * the button callbacks can dismiss it.
     */
    private var customInfoDialogFragment: CustomInfoDialogFragment? = null

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentCheckoutChangePasswordBinding =
        FragmentCheckoutChangePasswordBinding::inflate


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is the lifecycle owner, so the callback only intercepts back while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // inclusive = false pops every entry above checkoutLoginV2Fragment and leaves
                    // it on top; any exception from finding or popping the controller is caught,
                    // and back then does nothing.
                    findNavController().popBackStack(R.id.checkoutLoginV2Fragment, false)
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("phoneNumber")?.let {
            phoneNumber = it
        }
        // Using the activity as the ViewModelStoreOwner returns the existing AuthViewModel if one
        // was created there; the factory runs only the first time.
        authViewModel = ViewModelProvider(
            requireActivity(),
            AuthViewModelFactory(
                requireContext(),
                AuthRepository()
            )
        )[AuthViewModel::class.java]
        // Observers use viewLifecycleOwner, so they detach when the view is destroyed and are
        // registered again on recreation.
        authViewModel.progress.observe(viewLifecycleOwner) { view ->
            manageProgressDialog(view)
        }
        // The emitted value is ignored; any emission shows the success dialog.
        authViewModel.passwordChanged.observe(viewLifecycleOwner) { view ->
            onPasswordChanged()
        }
        authViewModel.error.observe(viewLifecycleOwner) { error ->
            onError(error)
        }
        configureView()
    }

    private fun onLoginSuccess() {
        userViewModel.getMe()
    }

    /**
     * Clicks run the full validation with messages, while the text watchers only toggle the
     * button; the button keeps its layout-defined state until the first edit.
     */
    private fun configureView() {
        binding.btnContinue.setOnClickListener {
            changePassword()
        }
        addTextChangeEventToValidate(binding.editNewPassword)
        addTextChangeEventToValidate(binding.editConfirmNewPassword)

        var copyPrechar = getString(R.string.FORGOT_PASSWORD_NEW_PASSWORD_HINT)
        binding.editNewPassword.hint = setEditTextHintSpannable(copyPrechar)
        copyPrechar = getString(R.string.FORGOT_PASSWORD_CONFIRM_PASSWORD_HINT)
        binding.editConfirmNewPassword.hint = setEditTextHintSpannable(copyPrechar)
    }

    /**
     * The hint text comes from formatting EDIT_TEXT_HINT with str. The occurrence of str is
     * coloured textColorThird and a second span is coloured red. str must appear in the formatted
     * text for indexOf to give a usable start.
     */
    private fun setEditTextHintSpannable(str: String): SpannableString {
        val spannableString = SpannableString(getString(R.string.EDIT_TEXT_HINT, str))
        val start = spannableString.indexOf(str)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.textColorThird)),
            start,
            start + str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // For "ar" the red span covers the first two characters, so the formatted text needs at
        // least two.
        if (PreferencesManager.getInstance().language == "ar") {
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)),
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // Otherwise the red span runs from str.length to the end, which assumes str starts the
            // text. For example, a 12-character str in a 14-character hint gets characters 12 to
            // 14 in red.
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)),
                str.length,
                spannableString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    private fun validateForm() {
        binding.btnContinue.isEnabled = isValid()
    }

    /**
     * Checks only that both fields are non-empty, not that they match. When both have text it
     * clears the messages left by isValidWithMessage.
     */
    private fun isValid(): Boolean {
        if (binding.editNewPassword.text.isNullOrEmpty()) return false
        if (binding.editConfirmNewPassword.text.isNullOrEmpty()) return false
        binding.layoutCreatePassword.error = null
        binding.layoutConfirmPassword.error = null
        return true
    }

    /**
     * The checks run in order and the equality check runs last, so its messages replace earlier
     * ones. For example, an empty new password with confirm "abc" first sets the required error,
     * then "" != "abc" shows the mismatch error on both fields.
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

    private fun changePassword() {
        if (isValidWithMessage()) {
            doChangePassword()
        }
    }

    /**
     * Safe Args reads the token from the arguments; requireArguments throws if the fragment has
     * none.
     */
    private fun doChangePassword() {
        authViewModel.changePassword(
            CheckoutChangePasswordFragmentArgs.fromBundle(requireArguments()).token,
            binding.editNewPassword.text.toString()
        )
    }

    private fun onPasswordChanged() {
        showInfoDialog(getString(R.string.FORGOT_PASSWORD_SUCCESS_MESSAGE))
    }

    /**
     * While a dialog is visible, any new message is dropped. Otherwise a hidden previous instance
     * is dismissed and replaced.
     */
    private fun showInfoDialog(
        infoMessage: String,
        buttonPositive: String = getString(R.string.UTILS_ACCEPT)
    ) {
        if (customInfoDialogFragment?.isVisible == true) return
        customInfoDialogFragment?.dismiss()
        customInfoDialogFragment =
            CustomInfoDialogFragment.newInstance(
                null,
                infoMessage,
                buttonPositive,
                null,
                isCancelable = true,
                isParentActivity = null,
                object : ButtonCallback {
                    // This callback serves success and error dialogs alike, so accepting either
                    // returns to checkoutLoginV2Fragment before dismissing.
                    override fun onPositive() {
                        findNavController().popBackStack(R.id.checkoutLoginV2Fragment, false)
                        customInfoDialogFragment?.dismissNow()
                    }

                    override fun onNegative() {
                        customInfoDialogFragment?.dismissNow()
                    }
                }
            )
        // Shown through childFragmentManager, so the dialog belongs to this fragment.
        customInfoDialogFragment?.show(childFragmentManager, "CustomInfoDialogFragment")
    }

    override fun getPhase() = CheckoutPhase.Phase.LOGIN
    /**
     * Only an ApiError with code 3 produces a dialog; other codes and other throwables are
     * ignored. An empty or null server message falls back to LOGIN_ERROR.
     */
    private fun onError(error: Throwable) {
        if (error is ApiError) {
            when (error.code) {
                3 -> {
                    val infoMessage =
                        if (error.errorMessage.isNullOrEmpty()) getString(R.string.LOGIN_ERROR) else error.errorMessage
                    showInfoDialog(
                        infoMessage.toString(),
                        getString(R.string.UTILS_OK)
                    )
                }

            }
        }
    }

    private fun onCartsFused(isFused: Boolean) {
        // Navigating only while this fragment is the current destination avoids requesting the
        // action from another destination, which NavController rejects. isFused does not affect
        // the result.
        if (findNavController().currentDestination?.id == R.id.checkoutChangePasswordFragment) {
            findNavController().navigate(
                CheckoutChangePasswordFragmentDirections.actionCheckoutChangePasswordFragmentToCheckoutShippingV2Fragment(
                    null,
                    null
                )
            )
        }
    }

    private fun addTextChangeEventToValidate(edit: TextInputEditText) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit to either field re-evaluates the button's enabled state.
            override fun afterTextChanged(s: Editable?) {
                validateForm()
            }
        })
    }
}
