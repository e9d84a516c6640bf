/*
 * Collects names, password and phone number for a new account. The create button is enabled only
 * when every field is filled and the number passes the selected country's check. On press, the
 * form stores a RegistrationRequest in the activity-scoped AuthViewModel and asks for an SMS code.
 * A successful SMS request navigates to the confirmation screen with the full number. Errors show
 * a dialog, with the number put in place of %s.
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
import com.talrovik.app.databinding.FragmentRegisterBinding
import com.talrovik.app.domain.PhoneCode
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.service.request.RegistrationRequest
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hbb20.CountryCodePicker

/**
 * Registration form. Sends the SMS code for the phone, keeps the request in the view model and moves
 * on to the code screen; AuthActivity creates the user once the code is checked. Opened with or
 * without arguments (AuthActivity's sign up gives none), so they are read by hand.
 */
class RegisterFragment : BaseFragment<FragmentRegisterBinding>() {

    /**
     * Scoped to the activity, so the request set in register() is still there after navigating to
     * the confirmation screen, which gets the same instance.
     */
    private val authViewModel: AuthViewModel by activityViewModels {
        AuthViewModelFactory(requireContext(), AuthRepository())
    }

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRegisterBinding =
        FragmentRegisterBinding::inflate

    var countryCode: PhoneCode? = null

    lateinit var phoneCodes: List<PhoneCode>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are optional. A phone code sets the picker's country, and a number fills the
        // phone field.
        arguments?.let { bundle ->
            bundle.getString("phoneCode")?.let { binding.countryPhoneCodePicker.setCountryForNameCode(it) }
            bundle.getString("phoneNumber")?.let { binding.editTextPhoneNumber.setText(it) }
        }

        // The country list is parsed from the bundled phone_codes.json each time the view is
        // created. If the asset cannot be opened, the call throws.
        phoneCodes = Gson().fromJson(
            requireActivity().assets.open("phone_codes.json").bufferedReader().use { it.readText() },
            object : TypeToken<ArrayList<PhoneCode>>() {}.type
        )
        // Matches on the code with a plus, such as "+964". When no entry matches, countryCode
        // stays null and isValid skips the phone check.
        countryCode = phoneCodes.find { it.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus }

        binding.countryPhoneCodePicker.changeDefaultLanguage(
            if (PreferencesManager.getInstance().language == "ar") CountryCodePicker.Language.ARABIC
            else CountryCodePicker.Language.ENGLISH
        )
        // On every picker change, the country entry is found again and the form is checked again.
        binding.countryPhoneCodePicker.setOnCountryChangeListener {
            countryCode = phoneCodes.find { it.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus }
            validate()
        }

        binding.btnCancel.setOnClickListener { requireActivity().finish() }

        binding.btnLoginV2.setOnClickListener {
            // The destination check keeps a second tap from navigating again once this screen is
            // no longer the current destination.
            if (findNavController().currentDestination?.id == R.id.registerFragment)
                findNavController().navigate(
                    RegisterFragmentDirections.actionRegisterFragmentToLoginFragment(
                        binding.countryPhoneCodePicker.selectedCountryNameCode,
                        binding.editTextPhoneNumber.text.toString()
                    )
                )
        }

        binding.btnCreateAccountV2.setOnClickListener { register() }

        binding.editFirstname.doAfterTextChanged { validate() }
        binding.editLastname.doAfterTextChanged { validate() }
        binding.editTextPhoneNumber.doAfterTextChanged { validate() }
        binding.editCurrentPassword.doAfterTextChanged { validate() }

        // Fires once requestSmsValidation succeeds and passes the full number, built with the
        // picker's code, to the code screen.
        authViewModel.requestSmsSuccess.observe(viewLifecycleOwner) {
            if (findNavController().currentDestination?.id == R.id.registerFragment)
                findNavController().navigate(
                    RegisterFragmentDirections.actionRegisterFragmentToRegisterSmsConfirmationFragment(phoneNumber)
                )
        }

        // A %s in the server message is replaced by the full phone number, ignoring case. An empty
        // message falls back to the default string, which gets the same replacement.
        authViewModel.error.observe(viewLifecycleOwner) {
            showInfoDialog(
                infoMessage = (if (it.errorMessage.isNullOrEmpty()) getString(R.string.UTILS_DEFAULT_ERROR)
                else it.errorMessage!!).replace("%s", phoneNumber, true),
                buttonPositive = getString(R.string.UTILS_OK)
            )
        }
    }

    /**
     * Checked again on resume, so the button's state matches whatever the fields hold when the
     * screen comes back.
     */
    override fun onResume() {
        super.onResume()
        validate()
    }

    private fun validate() {
        binding.btnCreateAccountV2.isEnabled = isValid()
    }

    /**
     * The elvis binds tighter than &&, so with a matching country its validatePhone decides, and
     * with no match the phone part counts as valid.
     */
    private fun isValid(): Boolean =
        !binding.editFirstname.text.isNullOrBlank() && !binding.editLastname.text.isNullOrBlank()
                && !binding.editCurrentPassword.text.isNullOrBlank()
                && !binding.editTextPhoneNumber.text.isNullOrBlank()
                && countryCode?.validatePhone(phoneNumber) ?: true

    private fun register() {
        // Checked again here so that a click can never send an incomplete form.
        if (!isValid()) return
        // The names are trimmed and the password is kept as typed. The full number goes in as the
        // "mobilenumber" custom attribute, and the first Customer field is left null.
        authViewModel.registrationRequest = RegistrationRequest(
            RegistrationRequest.Customer(
                null,
                binding.editFirstname.text.toString().trim(),
                binding.editLastname.text.toString().trim(),
                listOf(RegistrationRequest.CustomAttribute("mobilenumber", phoneNumber))
            ),
            binding.editCurrentPassword.text.toString()
        )
        manageProgressDialog(true)
        // Only the code is requested at this point. The account is created later, after the code
        // has been checked.
        authViewModel.requestSmsValidation(phoneNumber)
    }

    /**
     * The number sent to the server: one leading "0" dropped and the picker's code prefixed.
     */
    private val phoneNumber: String
        get() = binding.countryPhoneCodePicker.selectedCountryCodeWithPlus +
                binding.editTextPhoneNumber.text.toString().removePrefix("0")
}
