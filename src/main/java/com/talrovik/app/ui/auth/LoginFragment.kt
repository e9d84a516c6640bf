/*
 * Shows the phone-and-password login screen used as the LOGIN phase of checkout. In onViewCreated
 * it loads the phone-code list from a bundled JSON asset and keeps countryCode matched to the
 * prefix chosen in the country picker. Every text edit, country change and resume re-runs isValid
 * to enable or disable the login button. Login sends the prefixed number and the password to the
 * shared AuthViewModel. Its observers then ask the user model to fetch the profile and send the
 * FCM token, or show a dialog for an ApiError with code 3. phoneCodes must be loaded before
 * configureView installs listeners that read it.
 */
package com.talrovik.app.ui.auth

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentLoginBinding
import com.talrovik.app.domain.PhoneCode
import com.talrovik.app.domain.User
import com.talrovik.app.repository.auth.AuthRepository
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.error.ApiError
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hbb20.CountryCodePicker
import java.io.IOException
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Also a coroutine scope on the main dispatcher tied to job, so any coroutine launched here ends
 * when job is cancelled in onDestroy.
 */
class LoginFragment : BaseFragment<FragmentLoginBinding>(), CheckoutPhase, CoroutineScope {

    /**
     * activityViewModels scopes these models to the host activity, so other fragments of that
     * activity get the same instances; the factory lambda runs only if no instance exists yet.
     */
    private val authViewModel: AuthViewModel by activityViewModels {
        AuthViewModelFactory(
            requireContext(),
            AuthRepository()
        )
    }

    private val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(
            requireContext(),
            UserRepository()
        )
    }

    private val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(
            requireContext(),
            CartRepository(),
            ProductRepository(),
        )
    }

    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentLoginBinding =
        FragmentLoginBinding::inflate

    /**
     * The PhoneCode entry whose phoneCode equals the picker's "+prefix". It stays null when
     * nothing matches, and isValid then skips the number-format check. It is a fragment field, so
     * it outlives a destroyed view.
     */
    var countryCode: PhoneCode? = null

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var phoneCodes: List<PhoneCode>

    private var job: Job = Job()


    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with the fragment as lifecycle owner, so it only intercepts back while this
        // fragment is started. Back then closes the whole activity instead of popping the
        // navigation stack.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pre-fills the picker and number when the screen is opened with these arguments.
        arguments?.let { bundle ->
            bundle.getString("phoneCode")?.let {
                binding.countryPhoneCodePicker.setCountryForNameCode(it)
            }
            bundle.getString("phoneNumber")?.let {
                binding.editTextPhoneNumber.setText(it)
            }
        }

        phoneCodes = getPhoneCodes(loadJSONFromAsset())
        // On first creation countryCode is derived from the picker. When the view is rebuilt for
        // the same fragment instance, the kept countryCode is pushed back into the picker instead.
        if (countryCode == null)
            countryCode = phoneCodes.find {
                it.phoneCode == binding.countryPhoneCodePicker.selectedCountryCodeWithPlus
            }
        else
            countryCode?.phoneCode?.toInt()?.let {
                binding.countryPhoneCodePicker.setCountryForPhoneCode(it)
            }

        configureView()

        // Observers use viewLifecycleOwner so they detach when the view is destroyed and are not
        // duplicated when it is recreated.
        authViewModel.loginSuccess.observe(viewLifecycleOwner) {
            onLoginSuccess()
        }
        authViewModel.progress.observe(viewLifecycleOwner) { showProgressDialog ->
            manageProgressDialog(showProgressDialog)
        }
        authViewModel.error.observe(viewLifecycleOwner) {
            onError(it)
        }
    }

    override fun onStart() {
        super.onStart()
        binding.layoutCreatePassword.hint = ""
        binding.layoutCreatePassword.hint = getString(R.string.LOGIN_PASSWORD_HINT)
        binding.editCurrentPassword.hint =
            setEditTextHintSpannable(getString(R.string.LOGIN_ENTER_YOUR_PASSWORD))
        // The phone hint is wrapped only while it is still plain text. A later onStart sees a
        // Spanned hint and leaves it alone, so the marker is not added twice.
        binding.editTextPhoneNumber?.let {
            if (it.hint !is Spanned)
                it.hint = setEditTextHintSpannable(it.hint.toString())
        }
        addValidationTextEdit(binding.editTextPhoneNumber)
        addValidationTextEdit(binding.editCurrentPassword)
    }

    override fun onResume() {
        super.onResume()
        // Sets the button state for text already present when the screen returns to the
        // foreground.
        validate()
    }

    private fun printPhone(s: String) {
        // Leaves the previous countryCode in place when no entry matches s.
        phoneCodes.find { it.phoneCode == s }?.let {
            countryCode = it
        }
    }

    override fun getPhase(): CheckoutPhase.Phase = CheckoutPhase.Phase.LOGIN


    private fun configureView() {
        // The picker's display language follows the app setting: Arabic for "ar", English for
        // anything else.
        binding.countryPhoneCodePicker.changeDefaultLanguage(
            if (PreferencesManager.instance.language == "ar") CountryCodePicker.Language.ARABIC
            else CountryCodePicker.Language.ENGLISH
        )
        binding.countryPhoneCodePicker?.setOnCountryChangeListener {
            isValid()
        }

        binding.btnCancel.setOnClickListener { requireActivity().finish() }

        binding.countryPhoneCodePicker?.setOnCountryChangeListener {
            countryCode = phoneCodes.find {
                it.phoneCode == binding.countryPhoneCodePicker
                    ?.selectedCountryCodeWithPlus
            }
            validate()
        }

        // login checks isValid again, so a tap is ignored if the state changed after the button
        // was enabled.
        binding.btnLoginV2.setOnClickListener {
            login()
        }

        binding.btnCreateAccountV2.setOnClickListener {
            // Navigation runs only while loginFragment is the current destination. After a first
            // tap has already navigated away, the action would not belong to the current
            // destination.
            if (findNavController().currentDestination?.id == R.id.loginFragment)
                findNavController().navigate(
                    LoginFragmentDirections.actionLoginFragmentToRegisterFragment(
                        phoneCode = binding.countryPhoneCodePicker?.selectedCountryNameCode,
                        phoneNumber = binding.editTextPhoneNumber?.text.toString(),
                        fromLogin = true
                    )
                )
        }
        binding.btnForgotPassword.setOnClickListener {
            if (findNavController().currentDestination?.id == R.id.loginFragment) {
                // Refreshes countryCode from the picker before leaving, so the kept value matches
                // what was shown.
                countryCode = phoneCodes.find {
                    it.phoneCode == binding.countryPhoneCodePicker
                        ?.selectedCountryCodeWithPlus
                }
                findNavController().navigate(
                    LoginFragmentDirections.actionLoginFragmentToRememberPasswordFragment(
                        phoneCode = binding.countryPhoneCodePicker?.selectedCountryNameCode,
                        phoneNumber = binding.editTextPhoneNumber.text.toString()
                    )
                )
            }
        }

    }

    /**
     * Formats R.string.EDIT_TEXT_HINT with s and colours the first occurrence of s in
     * textColorThird. The rest of the string is coloured red by position. Example: if the
     * formatted text were "Password *" (length 10) with s = "Password" (length 8), the red span in
     * English covers 8 to 10.
     */
    private fun setEditTextHintSpannable(s: String): SpannableString {
        val spannableString =
            SpannableString(getString(R.string.EDIT_TEXT_HINT, s))

        val startIndex: Int = spannableString.indexOf(s)

        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.textColorThird
                )
            ), startIndex, startIndex + s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //color the star after editTextHint red
        if (PreferencesManager.instance.language == "ar") {
            // In Arabic the red span is fixed to the first two characters, instead of everything
            // after s.
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red
                    )
                ), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // Red starts at s.length, which lines up with the end of s only when s begins at index
            // 0.
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.red
                    )
                ), s.length, spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }


    private fun addValidationTextEdit(edit: EditText) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //ignore
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //ignore
            }

            // Revalidates after each change, keeping the login button in step with the field
            // contents.
            override fun afterTextChanged(p0: Editable?) {
                validate()
            }

        })
    }

    private fun validate() {
        binding.btnLoginV2.isEnabled = isValid()
    }

    private fun login() {
        if (isValid())
            doLogin()
    }

    private fun isValid(): Boolean {
        // The phone counts as invalid when it is blank after trimming, or when countryCode exists
        // and rejects the full prefixed number. With a null countryCode the "?: true" lets any
        // non-blank number pass.
        val phoneEmpty = binding.editTextPhoneNumber?.text?.trim()?.isEmpty() == true
                || !(countryCode?.validatePhone(phoneNumber) ?: true)
        // The password is only checked for being non-blank; there are no length or content rules
        // here.
        val passwordEmpty = binding.editCurrentPassword.text?.trim()?.isEmpty() == true

        return !(passwordEmpty || phoneEmpty)
    }

    private fun doLogin() {
        authViewModel.login(phoneNumber, binding.editCurrentPassword.text.toString())
    }

    private fun onLoginSuccess() {
        // Runs when authViewModel.loginSuccess emits; it starts the profile load and the FCM token
        // upload.
        userViewModel.getMe()
        userViewModel.sendFcmToken()
    }

    private fun onCartsFused(result: Boolean) {

    }

    private fun onUserLoaded(user: User) {
        cartViewModel.fuseCartsWhenLoggedIn()
    }

    private fun getPhoneCodes(phoneCodesString: String?): List<PhoneCode> {
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PhoneCode objects rather than maps.
        val listType = object : TypeToken<ArrayList<PhoneCode>>() {}.type
        return gson.fromJson(phoneCodesString, listType)
    }

    /**
     * Drops one leading "0" and prepends the picker prefix. Example: prefix "+44" with
     * "07700900123" gives "+447700900123", and "7700900123" gives the same result.
     */
    private val phoneNumber: String get() {
        val p = if (binding.editTextPhoneNumber?.text?.isNotEmpty() == true
            && binding.editTextPhoneNumber!!.text.toString()
                .startsWith("0")
        ) binding.editTextPhoneNumber!!.text.toString().substring(1) else
            binding.editTextPhoneNumber?.text?.toString()
        return binding.countryPhoneCodePicker.selectedCountryCodeWithPlus + p
    }

    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            // Reads the whole asset in a single read into a buffer sized by available(), then
            // decodes it as UTF-8.
            val `is` = requireActivity().assets.open("phone_codes.json")
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            // On an IOException the stack trace is printed and null is returned.
            ex.printStackTrace()
        }
        return json
    }

    private fun onError(error: Throwable) {
        // Only an ApiError with code 3 produces a dialog; other errors get no handling in this
        // method.
        if (error is ApiError) {
            when (error.code) {
                // Uses the server message, or LOGIN_ERROR when it is empty. Every "%s" in it,
                // matched ignoring case, is replaced with the full prefixed phone number.
                3 -> showInfoDialog(
                    infoMessage = (if (error.errorMessage.isNullOrEmpty())
                        getString(R.string.LOGIN_ERROR) else
                        error.errorMessage!!).replace(
                        "%s", phoneNumber,
                        true
                    ),
                    buttonPositive = getString(R.string.UTILS_OK)
                )
            }
        }
    }
}
