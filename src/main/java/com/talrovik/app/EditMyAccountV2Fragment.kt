/*
 * Shows the signed-in user's profile in an editable form and sends edits or an account deletion
 * through the user view model. onViewCreated reads the enableChangePassword argument, then
 * initView locks the phone fields, setAccountInfo fills the form from userLiveData and wires the
 * buttons, and observers reacts to the view model's results. Saving runs validateInputData before
 * updateMe. Confirming deletion calls deleteAccount, and when completeDeleteAccountResponse emits,
 * the session, cookies, user data and cart state are cleared and the screen is popped.
 */
package com.talrovik.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.talrovik.app.databinding.FragmentEditMyAccountV2Binding
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomAlertDialogFragment
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.getCountryIsoOfPhoneNumber
import com.talrovik.app.utils.extensions.getPhoneNumberObject
import com.talrovik.app.utils.extensions.getPhoneNumberObject2
import com.talrovik.app.utils.extensions.getPhoneNumberWithoutCountryCode
import com.talrovik.app.utils.extensions.logoutV2
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.showError
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory

class EditMyAccountV2Fragment : BaseFragment<FragmentEditMyAccountV2Binding>() {
    override fun getInflateOnBreadingBinding(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentEditMyAccountV2Binding =
        FragmentEditMyAccountV2Binding::inflate

    /**
     * Scoped to the host activity, so this instance and its LiveData are shared with other
     * fragments of that activity; the factory runs only if no instance exists yet.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }
    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(
            requireContext(),
            CartRepository(),
            ProductRepository()
        )
    }

    /**
     * Stays false when there are no arguments or the key is missing, and is passed unchanged to
     * updateMe.
     */
    var enableChangePassword = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            enableChangePassword =
                getBoolean("enableChangePassword")
        }
        // The fields are locked before setAccountInfo registers its observer, which may fill them
        // at once from the LiveData's current value.
        initView()
        setAccountInfo()
        observers()

    }
    private fun initView() {
        // The listeners are removed and the picker and number field are disabled, so the phone
        // number is only shown here and never edited.
        binding.countryPhoneCodePicker.setOnClickListener(null)
        binding.countryPhoneCodePicker.setOnCountryChangeListener(null)
        binding.countryPhoneCodePicker.setOnTouchListener(null)
        binding.countryPhoneCodePicker.isEnabled = false
        binding.editTextPhoneNumber.isEnabled = false
        binding.editPassword.setOnClickListener {
            // A second quick tap finds the destination already changed and skips navigate, which
            // would otherwise be called with an action the new destination does not have.
            if (findNavController().currentDestination?.id == R.id.editMyAccountV2Fragment) {
                findNavController().navigate(
                    EditMyAccountV2FragmentDirections.actionEditMyAccountV2FragmentToEditPasswordFragment()
                )
            }
        }
    }
    private fun onError(error: Throwable?) {
        // Falls back to LOGIN_ERROR when the error or its message is null or empty, so the
        // non-null assertion is reached only for a non-empty message.
        val message =
            if (error?.message.isNullOrEmpty()) getString(R.string.LOGIN_ERROR) else error?.message!!
        showInfoDialog(
            infoMessage = message,
            buttonPositive = getString(R.string.UTILS_OK)
        )
    }
    private fun observers() {
        userViewModel.error.observe(viewLifecycleOwner) {
            onError(it)
        }
        userViewModel.progress.observe(viewLifecycleOwner) {
            manageProgressDialog(this@EditMyAccountV2Fragment, it)
        }
        userViewModel.editProfileErrorResponse.observe(viewLifecycleOwner) {
            showError(it, null)
        }
        // The emitted value is ignored; any emission leaves the screen.
        userViewModel.completeEditProfileResponse.observe(viewLifecycleOwner) {
                findNavController().popBackStack()
        }
        userViewModel.editPasswordErrorResponse.observe(viewLifecycleOwner) {
            showError(it, null)
        }
        userViewModel.completeDeleteAccountResponse.observe(viewLifecycleOwner) {
            // The steps end with popBackStack, after the session and cart have been reset.
            logoutV2()
            PreferencesManager.getInstance().logout()
            CookieManager.getInstance().removeAllCookies(null)
            // Setting null makes the setAccountInfo observer skip filling the form, because it
            // only acts on a non-null user.
            userViewModel.userLiveData.value = null
            userViewModel.orderHistoryLiveData.value = null
            userViewModel.getAddresses()
            PreferencesManager.getInstance().clearCartQuoteId()
            // The token is read after the preferences logout; a null accessToken is passed as an
            // empty string.
            cartViewModel.getCart((PreferencesManager.getInstance().getToken().accessToken ?: ""))
            cartViewModel.cartItemsLiveData.value = arrayListOf()
            cartViewModel.cartItemsLiveData2.value = arrayListOf()
            findNavController().popBackStack()
        }
    }
    private fun setAccountInfo() {
        // Runs on every emission of userLiveData, so a later emission overwrites whatever the user
        // has typed.
        userViewModel.userLiveData.observe(viewLifecycleOwner, { user ->
            user?.let {
                binding.editFirstname.setText(it.firstname)
                binding.editLastname.setText(it.lastname)
                binding.editEmail.setText(it.email)
                val phoneNumber =
                    it.attributes.find { attribute -> attribute.code == "mobilenumber" }?.value
                // True only when the number is present and not empty, so the phone fields stay
                // untouched otherwise.
                if (phoneNumber?.isEmpty() == false) {
                    val phoneNumberObject = getPhoneNumberObject(
                        requireContext(),
                        phoneNumber
                    )
                    // When the first parse gives null, the country ISO is looked up from the
                    // number and the parse is retried with it, using "IQ" when the lookup gives
                    // null; if that parse also gives null, the picker keeps its current country.
                    if (phoneNumberObject == null) {
                        val countryCode = getCountryIsoOfPhoneNumber(
                            requireContext(),
                            phoneNumber
                        )
                        getPhoneNumberObject2(
                            requireContext(),
                            phoneNumber,
                            countryCode ?: "IQ"
                        )
                    } else {
                        phoneNumberObject
                    }?.let {
                        binding.countryPhoneCodePicker.setCountryForPhoneCode(it.countryCode)
                    }
                    // Shows the number without its country code, or the raw stored string when
                    // that helper returns null.
                    binding.editTextPhoneNumber.setText(
                        getPhoneNumberWithoutCountryCode(
                            requireContext(),
                            phoneNumber
                        )?.toString() ?: phoneNumber
                    )
                }
                // Masked placeholder; the real password is never shown
                binding.editPassword.setText("000000")
            }
        })
        binding.btnDeleteAddress.setOnClickListener {
            openDeleteDialog(
                title = getString(R.string.DELETE_ACCOUNT_MESSAGE),
                positiveBtnText = getString(R.string.DELETE_ACCOUNT_BTN),
                negativeBtnText = getString(R.string.UTILS_CANCEL)
            )
        }
        binding.btnContinue.setOnClickListener {
            // Only first name, last name and email are read and sent; the phone and password
            // fields are not.
            if (validateInputData()) {
                val firstName = binding.editFirstname.text.toString()
                val lastName = binding.editLastname.text.toString()
                val email = binding.editEmail.text.toString()
                userViewModel.updateMe(
                    firstName,
                    lastName,
                    email,
                    enableChangePassword
                )
            }
        }
        binding.btnCancel.setOnClickListener {
            findNavController().popBackStack()
        }
    }
    /**
     * Every field is checked, without stopping at the first failure, so all empty fields show
     * errors together and fields that are now filled lose old errors. Text of spaces only counts
     * as filled.
     */
    private fun validateInputData(): Boolean {
        var validate = true
        if (binding.editFirstname.text.isNullOrEmpty()) {
            binding.layoutFirstname.error = getString(R.string.field_is_required_error)
            validate = false
        } else {
            binding.layoutFirstname.error = null
        }
        if (binding.editLastname.text.isNullOrEmpty()) {
            binding.layoutLastname.error = getString(R.string.field_is_required_error)
            validate = false
        } else {
            binding.layoutLastname.error = null
        }

        if (binding.editEmail.text.isNullOrEmpty()) {
            binding.layoutEmail.error = getString(R.string.field_is_required_error)
            validate = false
        } else {
            binding.layoutEmail.error = null
        }
        return validate
    }
    /**
     * Kept so that reopening the dialog first dismisses the previous one and the callbacks can
     * close the current one.
     */
    private var deleteDialogFragment: CustomAlertDialogFragment? = null
    private fun openDeleteDialog(
        title: String? = null,
        message: String? = null,
        positiveBtnText: String?,
        negativeBtnText: String?
    ) {
        deleteDialogFragment?.dismiss()
        deleteDialogFragment = CustomAlertDialogFragment.newInstance(
            title = title,
            message = message,
            positiveBtnText = positiveBtnText,
            negativeBtnText = negativeBtnText ?: getString(R.string.UTILS_CANCEL),
            callback = object : ButtonCallback {
                // deleteAccount is called before the dialog closes; the outcome arrives later
                // through completeDeleteAccountResponse or the error observers.
                override fun onPositive() {
                    userViewModel.deleteAccount()
                    deleteDialogFragment?.dismissNow()
                }

                override fun onNegative() {
                    deleteDialogFragment?.dismissNow()
                }
            }
        )
        // Back presses and outside taps do not close the dialog, so only the two buttons end it.
        deleteDialogFragment?.isCancelable = false
        // Shown with the child fragment manager, so the dialog belongs to this fragment.
        deleteDialogFragment?.show(childFragmentManager, "CustomAlertDialogFragment")
    }
}
