/*
 * Collects a phone number for a password reset during checkout and requests a reCAPTCHA token
 * before asking the shared AuthViewModel to send an SMS. onViewCreated starts the reCAPTCHA
 * client, wires the view-model observers, loads dial codes from a bundled JSON asset and fills the
 * picker and field from navigation arguments. The selected PhoneCode in countryCode is shared
 * state: getPhoneNumber prefixes it to the typed digits and isValid checks the result, so the
 * Continue button is re-evaluated after every edit. A successful SMS request moves on to the SMS
 * confirmation screen with the full number.
 */
package com.talrovik.app.ui.checkout.v2

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.talrovik.app.R
import com.talrovik.app.databinding.CheckoutRememberPasswordFragmentBinding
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
import kotlinx.coroutines.launch
import java.io.IOException
import java.lang.reflect.Type
import java.nio.charset.Charset

class CheckoutRememberPasswordFragment : BaseFragment<CheckoutRememberPasswordFragmentBinding>(), CheckoutPhase {

    /**
     * Set to true only after getClient succeeds, and recaptchaClient is assigned just before that;
     * rememberPassword skips the token request while this is not true.
     */
    private var recaptcha: Boolean? = false
    private lateinit var recaptchaClient: RecaptchaClient


    /**
     * Taken from the activity's ViewModelProvider, so the same instance and its LiveData are
     * shared with other fragments of that activity.
     */
    lateinit var authViewModel: AuthViewModel


    lateinit var phoneCodes: List<PhoneCode>
    /**
     * Starts as the first parsed entry, then becomes the entry whose phoneCode equals the picker's
     * selected code with plus; printPhone keeps the old value when nothing matches, while onStart
     * stores the lookup result even if it is null.
     */
    var countryCode: PhoneCode? = null

    companion object{
        private const val LOGIN_REQUEST = 1231

    }

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> CheckoutRememberPasswordFragmentBinding =
        CheckoutRememberPasswordFragmentBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle and disables itself before popping, so
        // it intercepts only one back press.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    this.isEnabled = false
                    findNavController().popBackStack()
                }
            }
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    internal fun initializeRecaptchaClient() {
        // getClient suspends, hence the coroutine; on failure the dialog's OK button retries
        // initialisation, and the catch swallows errors such as requireContext throwing once the
        // fragment is detached.
        lifecycleScope.launch {
            Recaptcha.getClient(requireActivity().application, "YOUR_RECAPTCHA_SITE_KEY")
                .onSuccess {
                    recaptchaClient = it
                    recaptcha = true
                }
                .onFailure { e ->
                    recaptcha = false
                    try {
                        showInfoDialogWithCallback(
                            null,
                            requireContext().getString(R.string.RECAPTCHA_ERROR),
                            requireContext().getString(R.string.UTILS_OK)) {
                            initializeRecaptchaClient()
                        }
                    } catch (ex: Exception) {
                    }
                }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeRecaptchaClient()
        authViewModel = ViewModelProvider(
            requireActivity(),
            AuthViewModelFactory(requireContext(), AuthRepository())
        ).get(AuthViewModel::class.java)

        authViewModel.requestSmsSuccessForResettingPass.observe(viewLifecycleOwner, Observer {
            onSmsRequested()
        })

        authViewModel.progress.observe(viewLifecycleOwner, Observer { show ->
            manageProgressDialog(show)
        })

        // A non-empty error message is shown as is; an empty message or a null error falls back to
        // RECAPTCHA_ERROR.
        authViewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error?.let { showInfoDialog(null, if(!error.message.isNullOrEmpty()) error.message!! else getString(R.string.RECAPTCHA_ERROR)) }
                ?: kotlin.run {
                    showInfoDialog(null,  getString(R.string.RECAPTCHA_ERROR))
                }
        })

        phoneCodes = getPhoneCodes(loadJSONFromAsset())

        if (phoneCodes != null)
            countryCode = phoneCodes[0]

        // The number and picker are prefilled only when a phoneNumber argument is present.
        requireArguments().let { bundle ->
            CheckoutRememberPasswordFragmentArgs.fromBundle(bundle).phoneNumber?.let {
                val phoneCode = CheckoutRememberPasswordFragmentArgs.fromBundle(bundle).phoneCode
                // phoneCode is the picker's country name code; a missing one becomes "", which
                // leaves the picker as it is.
                printPhone(phoneCode?:"", it)
            }
        }

        configureView()

    }
    override fun onResume() {
        super.onResume()
        // Re-evaluates the button on every resume so it matches text restored into the field.
        validateForm()
    }


    private fun configureView() {
        binding.countryPhoneCodePicker.changeDefaultLanguage(
            if (PreferencesManager.getInstance().language == "ar")
                CountryCodePicker.Language.ARABIC
            else CountryCodePicker.Language.ENGLISH)

        binding.btnContinue.setOnClickListener { rememberPassword() }

        addTextChangeEventToValidate(binding.editTextPhoneNumber)

    }


    private fun printPhone(phoneCode: String, phone: String) {
        // The lookup below compares strings exactly, so a PhoneCode matches only if its phoneCode
        // has the same form as selectedCountryCodeWithPlus, such as "+44".
        if (phoneCode.isNotEmpty()) binding.countryPhoneCodePicker.setCountryForNameCode(phoneCode)
        val countryCode = phoneCodes.find { it.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus }
        countryCode?.also {
            this.countryCode = countryCode
        }
        binding.editTextPhoneNumber.setText(phone)
    }

    override fun onStart() {
        super.onStart()

        // Rebuilds the field from the full number without the dial code; with "+44" and "0123"
        // typed, getPhoneNumber gives "+44123" and the field becomes "123", dropping the leading
        // zero.
        if (countryCode != null)
            binding.editTextPhoneNumber.setText(getPhoneNumber().replace(countryCode?.phoneCode ?: "", ""))

        countryCode = phoneCodes.find { it.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus }
    }

    private fun validateForm() {
        binding.btnContinue.isEnabled = isValid()
    }

    private fun isValid(): Boolean {
        // Returns false with no country or with empty or null text; otherwise it returns
        // validatePhone's verdict on the full number.
        if(countryCode == null ) return false

        val validatePhoneNumber = binding.editTextPhoneNumber.text?.let {

            if(it.isEmpty()) true
            else !countryCode!!.validatePhone(getPhoneNumber())
        }?:true

        return  !validatePhoneNumber
    }




    /**
     * An invalid form shows the RECAPTCHA_ERROR dialog, whose OK re-runs
     * initializeRecaptchaClient, and stops; with the client not ready, nothing happens.
     */
    private fun rememberPassword() {
        if (!isValid()) {
            showInfoDialogWithCallback(
                null,
                requireContext().getString(R.string.RECAPTCHA_ERROR),
                requireContext().getString(R.string.UTILS_OK)) {
                initializeRecaptchaClient()
            }
            return
        }

        if(recaptcha == true) {
            lifecycleScope.launch {
                // The LOGIN action yields a token that goes with the full number to the view
                // model; the progress dialog is shown first, then driven by the progress LiveData.
                recaptchaClient
                    .execute(RecaptchaAction.LOGIN)
                    .onSuccess { recaptchaToken ->
                        manageProgressDialog(true)
                        authViewModel.requestSmsValidationForResettingPass(getPhoneNumber(), recaptchaToken)
                    }
                    .onFailure { _ ->
                        try {
                            val message = "${requireContext().getString(R.string.RECAPTCHA_ERROR)}"
                            val okButtonName = requireContext().getString(R.string.UTILS_OK);
                            showInfoDialogWithCallback(null, message , okButtonName) {
                                initializeRecaptchaClient()
                            }
                        } catch (e: Exception) {
                        }
                    }
            }
        }

    }

    /**
     * Removes one leading zero and prefixes the country's phoneCode, so "+44" with "07700" yields
     * "+447700".
     */
    private fun getPhoneNumber(): String {

        var phoneNumberWithoutZero = binding.editTextPhoneNumber.text?.toString()
        if (!phoneNumberWithoutZero.isNullOrEmpty() && phoneNumberWithoutZero.startsWith("0"))
            phoneNumberWithoutZero = phoneNumberWithoutZero.substring(1)

        return "${countryCode?.phoneCode}$phoneNumberWithoutZero"
    }

    private fun onSmsRequested() {
        // Navigates only while this fragment is the current destination; when another destination
        // is current, the event is ignored.
        if (findNavController().currentDestination?.id == R.id.checkoutRememberPasswordFragment)
            findNavController().navigate(
                CheckoutRememberPasswordFragmentDirections.actionCheckoutRememberPasswordFragmentToCheckoutRememberPassSmsConfirmationFragment(getPhoneNumber())
            )
    }

    private fun getPhoneCodes(json:String?): List<PhoneCode> {
        // The TypeToken keeps the generic element type that Gson needs to build PhoneCode objects
        // instead of plain maps.
        val listType: Type = object : TypeToken<ArrayList<PhoneCode?>?>() {}.type
        return Gson().fromJson(json,listType)
    }

    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        json = try {
            val inputStream = requireActivity().assets.open("phone_codes.json")
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            // A missing or unreadable asset yields null instead of throwing.
            return null
        }
        return json
    }

    /**
     * Reports this screen to the checkout flow as the LOGIN phase.
     */
    override fun getPhase() = CheckoutPhase.Phase.LOGIN

    private fun addTextChangeEventToValidate(editText: AppCompatEditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each finished edit, including setText calls from printPhone and onStart,
            // re-evaluates the Continue button.
            override fun afterTextChanged(s: Editable?) {
                validateForm()
            }
        })
    }

}
