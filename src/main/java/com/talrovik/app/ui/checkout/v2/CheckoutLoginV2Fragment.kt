/*
 * Drives the first checkout step as a small state machine held in isNewCustomer and smsRequested.
 * Editing the phone resets both, and a one-second timer then starts the phone check, whose answer
 * picks the login fields or the registration fields. Continue either logs in directly or, for a
 * new customer, stores a RegistrationRequest and asks for an SMS code. A checked code chains
 * register, login, getMe and cart fusion through LiveData observers. Navigation to shipping
 * happens only after the carts are fused, and every navigation first checks the current
 * destination.
 */
package com.talrovik.app.ui.checkout.v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.talrovik.app.R
import com.talrovik.app.databinding.CheckoutFragmentLoginV2Binding
import com.talrovik.app.domain.PhoneCode
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.request.RegistrationRequest
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.viewmodel.auth.AuthViewModel
import com.talrovik.app.viewmodel.auth.AuthViewModelFactory
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hbb20.CountryCodePicker
import java.io.IOException
import java.nio.charset.Charset
import java.util.Timer
import kotlinx.coroutines.launch

/**
 * First checkout step. The phone number is checked once typing pauses: a known customer logs in
 * with the password, a new one gives names and a password and confirms the phone with an SMS
 * code, then is registered and logged in. Either way the carts are fused before shipping.
 */
class CheckoutLoginV2Fragment : BaseFragment<CheckoutFragmentLoginV2Binding>(), CheckoutPhase {

    /**
     * Scoped to this fragment, unlike the user and cart models, which are shared with the
     * activity. Its state, including the stored registration request, lives only as long as the
     * fragment.
     */
    val authViewModel: AuthViewModel by viewModels {
        AuthViewModelFactory(requireContext(), AuthRepository())
    }
    private val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }
    private val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }

    /**
     * Set asynchronously by initializeRecaptchaClient. recaptcha stays false until that succeeds,
     * so the flag must be checked before this lateinit is read.
     */
    internal lateinit var recaptchaClient: RecaptchaClient
    private var recaptcha = false

    /** Delays the phone check until typing pauses; CheckPhoneTimerTask clears it. */
    var timer: Timer? = null

    /**
     * Stays empty when the asset cannot be read. countryCode then stays null, and any non-empty
     * number passes to the phone check.
     */
    private var phoneCodes: List<PhoneCode> = emptyList()
    private var countryCode: PhoneCode? = null

    /** Answer of the phone check: null while unknown, true for a new customer. */
    private var isNewCustomer: Boolean? = null
    /**
     * True once an SMS code has been requested. It switches the view to code entry and makes
     * Continue send the code.
     */
    private var smsRequested = false

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> CheckoutFragmentLoginV2Binding =
        CheckoutFragmentLoginV2Binding::inflate

    override fun getPhase() = CheckoutPhase.Phase.LOGIN

    /**
     * One leading "0" is dropped and the picker's code prefixed: "+964" and "0770…" give "+964770…".
     */
    val phoneNumber: String
        get() = binding.countryPhoneCodePicker.selectedCountryCodeWithPlus +
                binding.editTextPhoneNumber.text.toString().trim().removePrefix("0")

    /**
     * Back finishes the whole activity instead of popping. The callback is registered with this
     * fragment as its owner, so it is removed when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The country list is loaded before configureView, so the first match and the change
        // listener have data. showStep runs last to set visibility from the starting state, where
        // isNewCustomer is null and smsRequested is false.
        initializeRecaptchaClient()
        phoneCodes = getPhoneCodes(loadJSONFromAsset())
        countryCode = phoneCodes.find { it.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus }
        configureView()
        observeEvents()
        showStep()
    }

    /**
     * Cancelling keeps a pending check from firing after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        timer = null
    }

    internal fun initializeRecaptchaClient() {
        // getClient suspends, so it runs in lifecycleScope. Its Result is split into onSuccess,
        // which also sets the flag, and onFailure.
        lifecycleScope.launch {
            Recaptcha.getClient(requireActivity().application, "YOUR_RECAPTCHA_SITE_KEY")
                .onSuccess {
                    recaptchaClient = it
                    recaptcha = true
                }
                .onFailure { recaptcha = false }
        }
    }

    private fun configureView() {
        binding.countryPhoneCodePicker.changeDefaultLanguage(
            if (PreferencesManager.getInstance().getLanguage() == "ar") CountryCodePicker.Language.ARABIC
            else CountryCodePicker.Language.ENGLISH
        )
        // A new country can change both the matching entry and the full number, so the phone is
        // handled as if it had been edited.
        binding.countryPhoneCodePicker.setOnCountryChangeListener {
            countryCode = phoneCodes.find { it.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus }
            onPhoneChanged()
        }
        binding.editTextPhoneNumber.doAfterTextChanged { onPhoneChanged() }
        // Typing clears the short-password error that onContinue sets.
        binding.editCurrentPassword.doAfterTextChanged {
            binding.layoutCreatePassword.error = null
            validate()
        }
        binding.editFirstname.doAfterTextChanged { validate() }
        binding.editLastname.doAfterTextChanged { validate() }
        binding.editOtp.doAfterTextChanged { validate() }

        binding.btnContinue.setOnClickListener { onContinue() }
        binding.btnForgotPassword.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.checkoutLoginV2Fragment)
                findNavController().navigate(
                    CheckoutLoginV2FragmentDirections.actionCheckoutLoginV2FragmentToRememberPasswordFragment(
                        binding.countryPhoneCodePicker.selectedCountryNameCode,
                        binding.editTextPhoneNumber.text.toString()
                    )
                )
        }
        // Going back to the number clears the requested flag and the code, so the phone form shows
        // again. isNewCustomer is kept, and the matching fields stay visible.
        binding.changePhoneNumberTv.setOnClickListener {
            smsRequested = false
            binding.editOtp.setText("")
            showStep()
        }
        binding.resendTv.setOnClickListener {
            manageProgressDialog(true)
            authViewModel.requestSmsValidation(phoneNumber)
        }
        // Asks the shop to call the customer back, for when the code does not arrive.
        binding.callUsTv.setOnClickListener {
            // ShowOtpErrorOnResend runs only when the flag says the client is ready. Otherwise an
            // error dialog is shown with InitializeRecaptchaLambda as its callback.
            if (recaptcha) lifecycleScope.launch { ShowOtpErrorOnResend(this@CheckoutLoginV2Fragment).invoke() }
            else showInfoDialogWithCallback(null, getString(R.string.RECAPTCHA_ERROR), getString(R.string.UTILS_OK), InitializeRecaptchaLambda(this))
        }
    }

    private fun observeEvents() {
        // All three models drive the same progress dialog, so the last one to emit decides whether
        // it is shown.
        authViewModel.progress.observe(viewLifecycleOwner) { manageProgressDialog(it) }
        userViewModel.progress.observe(viewLifecycleOwner) { manageProgressDialog(it) }
        cartViewModel.progress.observe(viewLifecycleOwner) { manageProgressDialog(it) }
        // A %s in a server message is replaced by the full number, ignoring case. The default
        // string is used as it is.
        authViewModel.error.observe(viewLifecycleOwner) {
            showInfoDialog(
                body = if (it.errorMessage.isNullOrEmpty()) getString(R.string.UTILS_DEFAULT_ERROR) else it.errorMessage!!.replace("%s", phoneNumber, true),
                btText = getString(R.string.UTILS_OK)
            )
        }
        // The answer reveals the password field and either the name fields or the forgot-password
        // button.
        authViewModel.isPhoneAvailabelEvent.observe(viewLifecycleOwner) {
            isNewCustomer = it
            showStep()
        }
        // From here Continue sends the code, and the shown number is the full one with the country
        // code.
        authViewModel.requestSmsSuccess.observe(viewLifecycleOwner) {
            smsRequested = true
            binding.confirmPhoneNumber.text = phoneNumber
            showStep()
        }
        // Sends the request stored by onContinue only after the code passes. If no request was
        // stored, nothing happens.
        authViewModel.validateSmsSuccess.observe(viewLifecycleOwner) {
            authViewModel.registrationRequest?.let { authViewModel.register(it) }
        }
        authViewModel.registrationSuccess.observe(viewLifecycleOwner) {
            // Logs in with the password still held in its field, the same text that went into the
            // registration request.
            authViewModel.login(phoneNumber, binding.editCurrentPassword.text.toString())
        }
        authViewModel.loginSuccess.observe(viewLifecycleOwner) {
            userViewModel.getMe()
            userViewModel.sendFcmToken()
        }
        // The user is loaded after the login above; only then are the guest and customer carts fused.
        userViewModel.userLiveData.observe(viewLifecycleOwner) {
            // The login check ignores user loads for guests, and the destination check ignores
            // them once this screen has been left.
            if (PreferencesManager.getInstance().isLoggedUser() && findNavController().currentDestination?.id == R.id.checkoutLoginV2Fragment)
                cartViewModel.fuseCartsWhenLoggedIn()
        }
        cartViewModel.cartsFusedEvents.observe(viewLifecycleOwner) {
            if (findNavController().currentDestination?.id == R.id.checkoutLoginV2Fragment)
                findNavController().navigate(CheckoutLoginV2FragmentDirections.actionCheckoutLoginV2FragmentToCheckoutShippingV2Fragment())
        }
        // Only a true answer shows the success dialog.
        authViewModel.requestAssistanceEvent.observe(viewLifecycleOwner) {
            if (it) showInfoDialog(body = getString(R.string.success), btText = getString(R.string.UTILS_OK))
        }
    }

    /**
     * A changed number is checked again one second after the last edit.
     */
    private fun onPhoneChanged() {
        // Any edit cancels a pending check and drops the previous answer. The form falls back to
        // the phone-only state until the new check returns.
        timer?.cancel()
        timer = null
        isNewCustomer = null
        smsRequested = false
        showStep()
        val phone = binding.editTextPhoneNumber.text?.trim()
        // With an empty field, no timer starts and Continue stays off. With "0770…" and a country
        // whose validatePhone accepts "+964770…", a check fires one second later. A null
        // countryCode does not block the check.
        if (!phone.isNullOrEmpty() && countryCode?.validatePhone(phoneNumber) != false) {
            timer = Timer()
            // A new Timer is made for each edit, and the old one was cancelled above, so only the
            // last edit's check runs.
            timer?.schedule(CheckPhoneTimerTask(this), 1000L)
        }
    }

    /** Called on the timer's thread and moved to the main thread; the answer arrives through isPhoneAvailabelEvent. */
    internal fun checkPhoneExists() {
        // activity is null once the fragment is detached, and the view check drops the call if the
        // view was destroyed while the timer waited.
        activity?.runOnUiThread {
            if (view != null) authViewModel.isPhoneAvailable(phoneNumber)
        }
    }

    private fun showStep() {
        // With smsRequested false: isNewCustomer true shows the names and password, false shows
        // the password and forgot-password, and null shows only the phone field.
        binding.notLoggedContainer.isVisible = !smsRequested
        binding.verificationCodeContainer.isVisible = smsRequested
        binding.notRegisteredContainer.isVisible = isNewCustomer == true
        binding.layoutCreatePassword.isVisible = isNewCustomer != null
        binding.btnForgotPassword.isVisible = isNewCustomer == false
        validate()
    }

    private fun validate() {
        // The SMS state is checked first, because isNewCustomer keeps its value while a code is
        // being entered.
        binding.btnContinue.isEnabled = when {
            smsRequested -> !binding.editOtp.text.isNullOrBlank()
            isNewCustomer == null -> false
            // Here the password only needs to be non-empty; the minimum length of 8 is enforced
            // when Continue is pressed.
            isNewCustomer == true -> !binding.editFirstname.text.isNullOrBlank() && !binding.editLastname.text.isNullOrBlank() &&
                    !binding.editCurrentPassword.text.isNullOrEmpty()
            else -> !binding.editCurrentPassword.text.isNullOrEmpty()
        }
    }

    private fun onContinue() {
        val password = binding.editCurrentPassword.text.toString()
        when {
            // The code is trimmed before it is sent. A passing check leads to register through
            // validateSmsSuccess.
            smsRequested -> authViewModel.validateSms(phoneNumber, binding.editOtp.text.toString().trim())
            isNewCustomer == true -> {
                // A password shorter than 8 characters shows the field error and stops, so nothing
                // is sent.
                if (password.length < 8) {
                    binding.layoutCreatePassword.error = getString(R.string.CHECKOUT_GUEST_LOGIN_CREATE_PASSWORD_ERROR)
                    return
                }
                // Built like the registration form's request: names trimmed, password as typed,
                // and the full number as "mobilenumber".
                authViewModel.registrationRequest = RegistrationRequest(
                    RegistrationRequest.Customer(
                        null,
                        binding.editFirstname.text.toString().trim(),
                        binding.editLastname.text.toString().trim(),
                        listOf(RegistrationRequest.CustomAttribute("mobilenumber", phoneNumber))
                    ),
                    password
                )
                manageProgressDialog(true)
                // The account is not created yet; it is created only after the SMS code passes.
                authViewModel.requestSmsValidation(phoneNumber)
            }
            // An existing customer logs in straight away, and the loginSuccess observer continues
            // the chain.
            isNewCustomer == false -> authViewModel.login(phoneNumber, password)
        }
    }

    /**
     * Shorthand that passes null as the first argument of the base dialog helper, so the observers
     * here can use named arguments.
     */
    internal fun showInfoDialog(body: String, btText: String) = showInfoDialog(null, body, btText)

    private fun getPhoneCodes(json: String?): List<PhoneCode> {
        // A null input, meaning the asset could not be read, gives an empty list.
        if (json == null) return emptyList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<PhoneCode>>() {}.type)
    }

    private fun loadJSONFromAsset(): String? {
        return try {
            val inputStream = requireActivity().assets.open("phone_codes.json")
            // The stream's available() count is used as the buffer size and filled with one read.
            // The bytes are then decoded as UTF-8.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            // On a read error the stack trace is printed and null is returned, which getPhoneCodes
            // turns into an empty list.
            ex.printStackTrace()
            null
        }
    }
}
