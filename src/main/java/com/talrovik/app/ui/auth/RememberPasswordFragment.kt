/*
 * Collects a phone number for a password reset, checks it against country dial codes read from a
 * bundled JSON asset, and asks the shared AuthViewModel to send a reset SMS along with a reCAPTCHA
 * token. onViewCreated starts the reCAPTCHA client, wires observers for the SMS result, progress
 * and errors, loads the dial codes, pre-fills any phone number passed in the arguments and then
 * sets up the views. The selected country resolves to countryCode, which both the validity check
 * and the phoneNumber property depend on. The Continue button is disabled on tap and re-enabled on
 * each failure path shown here; success shows a dialog and then navigates to SMS confirmation with
 * the composed number.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.talrovik.app.R
import com.talrovik.app.databinding.RememberPasswordFragmentBinding
import com.talrovik.app.domain.PhoneCode
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hbb20.CountryCodePicker

import java.io.IOException
import java.nio.charset.Charset

import kotlinx.coroutines.launch

class RememberPasswordFragment : BaseFragment<RememberPasswordFragmentBinding>(), CheckoutPhase {
    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> RememberPasswordFragmentBinding =
        RememberPasswordFragmentBinding::inflate

    /**
     * Parsed from phone_codes.json in onViewCreated; it must be set before printPhone or the
     * country listener runs, since both search it.
     */
    lateinit var phoneCodes: List<PhoneCode>

    lateinit var authViewModel: AuthViewModel

    private lateinit var recaptchaClient: RecaptchaClient

    /**
     * Becomes true only after getClient succeeds; rememberPassword checks it before touching
     * recaptchaClient, because reading that lateinit field while unset throws.
     */
    private var recaptcha: Boolean? = false

    /**
     * Fetches the client asynchronously in the fragment's lifecycleScope; it is called at start
     * and again from each error dialog's OK button, so a failed set-up can be retried.
     */
    fun initializeRecaptchaClient() {
        lifecycleScope.launch {
            Recaptcha.getClient(requireActivity().application, "YOUR_RECAPTCHA_SITE_KEY")
                .onSuccess { client ->
                    recaptchaClient = client
                    recaptcha = true
                }
                .onFailure {
                    recaptcha = false
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeRecaptchaClient()

        val activity = requireActivity()
        val factory = AuthViewModelFactory(requireContext(), AuthRepository())
        // Scoped to the activity, so fragments of the same activity share this AuthViewModel
        // instance.
        authViewModel = ViewModelProvider(activity, factory).get(AuthViewModel::class.java)

        // A false result re-enables Continue so the user can try again; a true result moves on
        // through the success dialog.
        authViewModel.requestSmsSuccessForResettingPass.observe(viewLifecycleOwner) { isSuccessful ->
            if (isSuccessful) {
                onSmsRequested()
            } else {
                binding.btnContinue.isEnabled = true
            }

        }

        authViewModel.progress.observe(viewLifecycleOwner) {
            manageProgressDialog(it)
        }

        authViewModel.error.observe(viewLifecycleOwner) {
            // A null or empty message falls back to the reCAPTCHA error text; any "%s" in it,
            // matched case-insensitively, is replaced with the composed number, for example
            // "+34612345".
            val errorMessage = if (it?.message.isNullOrEmpty()) {
                getString(R.string.RECAPTCHA_ERROR)
            } else {
                it?.message
            }
            showInfoDialog(infoMessage = "$errorMessage".replace("%s", phoneNumber, ignoreCase = true))
            binding.btnContinue.isEnabled = true
        }

        // load phone codes from file
        phoneCodes = getPhoneCodes(loadJSONFromAsset())

        // A phone number in the arguments is shown with its country; when phoneCode is missing, an
        // empty string is passed to the picker.
        val arguments = RememberPasswordFragmentArgs.fromBundle(requireArguments())
        arguments.phoneNumber?.let {
            printPhone(arguments.phoneCode ?: "", it)
        }

        configureView()

        isValid()
    }

    private fun configureView() {

        // Picker labels are Arabic only when the saved language is "ar", otherwise English.
        binding.countryPhoneCodePicker.changeDefaultLanguage(
            if (PreferencesManager.getInstance().language == "ar")
                CountryCodePicker.Language.ARABIC
            else
                CountryCodePicker.Language.ENGLISH
        )

        binding.countryPhoneCodePicker.setOnCountryChangeListener {
            isValid()
        }
        // Matches the picker's dial code with plus, such as "+34", against phoneCodes; no match
        // leaves countryCode null, which makes isValid false and disables Continue.
        binding.countryPhoneCodePicker.setOnCountryChangeListener {
            countryCode = phoneCodes.firstOrNull { pc ->
                pc.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus
            }
            validateForm()
        }

        binding.btnContinue.isEnabled = true

        binding.btnContinue.setOnClickListener {
            // Disabled at once so repeated taps cannot send several requests; each failure path
            // below turns it back on.
            binding.btnContinue.isEnabled = false

            rememberPassword()
        }

        binding.btnCancel.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        addTextChangeEventToValidate(binding.editTextPhoneNumber)
    }

    private fun printPhone(phoneCode: String, phone: String) {
        var editedPhone = phone
        // Selecting the country first lets selectedCountryCodeWithPlus reflect it before
        // countryCode is looked up.
        binding.countryPhoneCodePicker.setCountryForNameCode(phoneCode)

        countryCode = phoneCodes.firstOrNull {
            it.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus
        }

        binding.editTextPhoneNumber.setText(editedPhone)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluated on returning to the screen so the button matches the current text and
        // country.
        validateForm()
    }

    private fun validateForm() {
        binding.btnContinue.isEnabled = isValid()
    }

    var countryCode: PhoneCode? = null

    private fun isValid(): Boolean {
        // Whitespace-only input counts as empty.
        val isPhoneEmpty = binding.editTextPhoneNumber.text?.trim()?.isEmpty() == true
        if (isPhoneEmpty) {
            return false
        }

        // A null countryCode yields false through the safe call.
        return countryCode?.validatePhone(phoneNumber) == true
    }

    private fun rememberPassword() {
        if (isValid()) {
            if (recaptcha == true) {
                lifecycleScope.launch {
                    // Requests a token for the LOGIN action; on success it shows progress and
                    // passes the number and token to the ViewModel, whose outcome arrives through
                    // requestSmsSuccessForResettingPass or error.
                    recaptchaClient.execute(RecaptchaAction.LOGIN)
                        .onSuccess { token ->
                            Log.d("REMEMMBER_PASSWORD", "onSuccess")
                            manageProgressDialog(true)
                            authViewModel.requestSmsValidationForResettingPass(
                                phoneNumber,
                                token
                            )
                        }.onFailure {
                            binding.btnContinue.isEnabled = true
                            try {
                                // If the fragment has no context when the callback runs, no dialog
                                // is shown, though Continue is still re-enabled.
                                context?.let { context ->
                                    val title = context.getString(R.string.RECAPTCHA_ERROR)
                                    showInfoDialogWithCallback(
                                        infoMessage = title,
                                        buttonPositive = context.getString(R.string.UTILS_OK)
                                    ) {
                                        initializeRecaptchaClient()
                                    }
                                }
                            } catch (e: Exception) {
                                // NO-OP
                            }
                        }
                }
            } else {
                // The client is not ready, so Continue is re-enabled and OK retries
                // initialisation.
                binding.btnContinue.isEnabled = true
                showInfoDialogWithCallback(
                    infoMessage = requireContext().getString(R.string.RECAPTCHA_ERROR),
                    buttonPositive = requireContext().getString(R.string.UTILS_OK)
                ) {
                    initializeRecaptchaClient()
                }
            }
        } else {
            // An invalid form also ends here, re-enabling Continue and showing the same reCAPTCHA
            // message with a retry of the client set-up.
            Log.d("REMEMMBER_PASSWORD", "onFailure else")

            binding.btnContinue.isEnabled = true

            val title = requireContext().getString(R.string.RECAPTCHA_ERROR)
            showInfoDialogWithCallback(
                infoMessage = title, buttonPositive = requireContext().getString(R.string.UTILS_OK)
            ) {
                initializeRecaptchaClient()
            }
        }
    }

    /**
     * Drops a single leading zero, then prepends the dial code: "0612345" with "+34" gives
     * "+34612345"; with a null countryCode the prefix becomes the text "null".
     */
    private val phoneNumber: String
        get() {
            val number = binding.editTextPhoneNumber.text?.toString()

            val finalNumber = if (!number.isNullOrEmpty() && number.startsWith("0")) {
                number.substring(1)
            } else {
                number
            }
            return "${countryCode?.phoneCode}$finalNumber"
        }


    private fun onSmsRequested() {
        val successMessage = requireContext().getString(R.string.FORGOT_PASSWORD_SECOND_STEP_INFO)

        showInfoDialogWithCallback(
            infoMessage = successMessage, buttonPositive = requireContext().getString(R.string.UTILS_OK)
        ) {
            // Navigates only while this fragment is still the current destination, so a dialog
            // confirmed after leaving the screen does not fire the action from another
            // destination.
            if (findNavController().currentDestination?.id == R.id.rememberPasswordFragment) {
                findNavController().navigate(
                    RememberPasswordFragmentDirections.actionRememberPasswordFragmentToRememberPassSmsConfirmationFragment(
                        phoneNumber
                    )
                )
            }
        }
    }

    /**
     * Deserialises the JSON array into PhoneCode objects with Gson, using a TypeToken that keeps
     * the generic element type.
     */
    private fun getPhoneCodes(json: String?): List<PhoneCode> {
        return Gson().fromJson(
            json,
            object : TypeToken<ArrayList<PhoneCode?>?>() {}.type
        )
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; an
     * IOException is printed and yields null.
     */
    private fun loadJSONFromAsset(): String? {
        val json: String?
        try {
            val inputStream = requireActivity().assets.open("phone_codes.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            //read the byte values
            inputStream.read(buffer)
            inputStream.close()
            val charset = Charset.forName("UTF-8")
            //convert byte to string
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Reports this screen as the LOGIN phase of CheckoutPhase.
     */
    override fun getPhase() = CheckoutPhase.Phase.LOGIN

    private fun addTextChangeEventToValidate(editText: AppCompatEditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only afterTextChanged acts, revalidating the form after every edit.
            override fun afterTextChanged(s: Editable?) {
                validateForm()
            }
        })
    }

    companion object {
        private const val LOGIN_REQUEST = 1231
    }
}
