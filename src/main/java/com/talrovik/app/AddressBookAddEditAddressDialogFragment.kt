/*
 * Shows a full-width dialog anchored to the bottom of the screen, either for adding an address or,
 * when newInstance receives an Address, for editing or deleting it. On view creation it reads a
 * country/region JSON asset, styles the form, wires the buttons and starts observing the
 * activity-scoped view models. On a save click, the form values and any location picked in the map
 * dialog are merged into an Address by editCurrentAddress and checked by validAddress before
 * userViewModel.addAddress is called. Results come back through userViewModel LiveData and are
 * passed on to the AddressAddEditListener. The shared state is selectedAddress,
 * selectedLocationModel (cleared on dismiss) and countryList (filled by countryViewModel).
 */
package com.talrovik.app

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.talrovik.app.databinding.FragmentAddressBookAddEditAddressDialogBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Country
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.checkout.SelectedLocationModel
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.getPhoneNumberObject
import com.talrovik.app.utils.extensions.getPhoneNumberObject2
import com.talrovik.app.utils.extensions.getPhoneNumberWithCountryCode2
import com.talrovik.app.utils.extensions.getPhoneNumberWithoutCountryCode
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.hideKeyboard
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.google.gson.Gson
import com.hbb20.CountryCodePicker
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.Locale

/**
 * The mode is decided only by selectedAddress: null gives the add form, non-null gives the edit
 * form with Save and Delete buttons.
 */
class AddressBookAddEditAddressDialogFragment : DialogFragment() {
    /**
     * Set in onCreateView. The binding getter throws if it is read before that.
     */
    private var _binding: FragmentAddressBookAddEditAddressDialogBinding? = null

    /**
     * Assigned only in newInstance. In edit mode, editCurrentAddress changes this object in place.
     */
    private var selectedAddress: Address? = null
    private var addressAddEditListener: AddressAddEditListener? = null
    /**
     * Stays empty until countryViewModel emits. With an empty list, createAddress finds no region
     * and returns null, and editCurrentAddress sets countryId to null.
     */
    private var countryList : List<Country> = emptyList()
    /**
     * A location from newInstance or from the map dialog. Its street, city, region and coordinates
     * take precedence over the stored address values.
     */
    private var selectedLocationModel: SelectedLocationModel? = null
    /**
     * Null when the asset is missing, empty or unreadable. Otherwise it holds exactly one parsed
     * Country, which is used only for Arabic region names.
     */
    private var countryListAr: ArrayList<Country>? = null


    /**
     * Activity-scoped, so the country list is shared with other fragments of the same activity.
     */
    private val countryViewModel: CountryViewModel by activityViewModels {
        CountryViewModelFactory(CountryRepository())
    }
    private val binding get() = _binding!!

    /**
     * Kept so that an open map dialog can be dismissed before another one is created, and from its
     * own callbacks.
     */
    private var checkoutMapLocationDialogFragment: CheckoutMapLocationDialogFragment? = null


    /**
     * Activity-scoped as well; its LiveData carries the add and delete results back to this
     * dialog.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(),UserRepository())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What newInstance set lives in fields that a dialog rebuilt by the system lacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddressBookAddEditAddressDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is bound to this fragment's lifecycle. It only disables itself, so it takes
        // one back press from the activity's dispatcher and later presses go on to other
        // callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Window setup runs before the form is filled. The asset is parsed synchronously, so
        // countryListAr is ready before any save click.
        requireActivity().hideKeyboard()
        setDialogWindowConfig()
        readCountryAndRegions()
        initView()
        observers()
    }

    /**
     * The whole file is parsed as a single Country and wrapped in a list. The later first() calls
     * therefore return that parsed country.
     */
    private fun readCountryAndRegions() {
        val jsonFileString: String? = loadJSONFromAsset()
        if (!jsonFileString.isNullOrEmpty()){
            countryListAr = arrayListOf()
            countryListAr?.add(Gson().fromJson(jsonFileString, Country::class.java))
        }
    }

    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val inputStream: InputStream = requireActivity().assets.open("country_regions.json")
            // The buffer is sized by available() and decoded as UTF-8 in one read.
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val charset: Charset = Charset.forName("UTF-8")
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            // On an IOException the caller gets null, and countryListAr stays null.
            return null
        }
        return json
    }


    private fun setDialogWindowConfig() {
        // A transparent background lets the layout's own shape show through. Match-parent size,
        // bottom gravity and dim-behind make the dialog cover the screen from the bottom.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val window = dialog?.window!!
        // The attributes are copied, changed and assigned back, because the window applies the new
        // gravity and flag only on reassignment.
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window.attributes = layoutParams
        dialog?.window?.attributes?.windowAnimations = R.style.slide_from_bottom
        // Adjust-pan moves the window up with the keyboard instead of resizing the form.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    private fun observers() {
        // Only in add mode: the form is prefilled from the logged-in user.
        if (selectedAddress == null){
            val oldAddresses = userViewModel.addressesLiveData.value
            // The checkbox ends up checked in add mode in both cases. It is hidden only when the
            // user has no addresses yet, so the first address is forced to be the default. With
            // one existing address it stays visible and can be unchecked.
            if (oldAddresses.isNullOrEmpty()) {
                binding.setAsDefault.isChecked = true
                binding.setAsDefault.gone()
            }
            binding.setAsDefault.isChecked = true
            userViewModel.userLiveData.observe(viewLifecycleOwner) { user ->
                if (user != null) {
                    binding.editFirstname.setText(user.firstname)
                    binding.editLastname.setText(user.lastname)
                    // Only a non-empty "mobilenumber" attribute is used. Without one, the phone
                    // field stays empty.
                    user.attributes.firstOrNull { it.code == "mobilenumber" }?.value?.takeIf { it.isNotEmpty() }?.let { phoneNumber ->
                        var phone = getPhoneNumberObject(requireContext(), phoneNumber)
                        if (phone == null) {
                            // This code runs only in add mode, where selectedAddress is null, so
                            // the fallback region here is always "IQ".
                            phone = getPhoneNumberObject2(requireContext(), phoneNumber, selectedAddress?.countryId ?: "IQ")
                        }
                        phone?.countryCode?.let { code ->
                            binding.countryPhoneCodePicker.setCountryForPhoneCode(code)
                        }

                        // The field shows the national part of the number, or the raw string when
                        // stripping the country code fails.
                        binding.editTextPhoneNumber.setText(getPhoneNumberWithoutCountryCode(requireContext(), phoneNumber)?.toString() ?: phoneNumber)
                    }
                }
            }
        }

        // Each emission replaces the whole list that country and region lookups use.
        countryViewModel.countryListLiveData.observe(viewLifecycleOwner) { countryList ->
            this@AddressBookAddEditAddressDialogFragment.countryList = countryList
        }

        // Only the add/save request reports onSuccess. Edit notifies the listener as soon as the
        // request is sent, delete once it has succeeded.
        userViewModel.addAddressSuccessLiveData.observe(viewLifecycleOwner){
            addressAddEditListener?.onSuccess()
        }
        userViewModel.deleteAddressSuccessLiveData.observe(viewLifecycleOwner){
            addressAddEditListener?.onAddressDeleted()
        }
    }

    private fun initView() {
        // The picker's language follows the app language preference: Arabic for "ar", English
        // otherwise.
        binding.countryPhoneCodePicker.changeDefaultLanguage( if (PreferencesManager.getInstance().language == "ar") CountryCodePicker.Language.ARABIC else CountryCodePicker.Language.ENGLISH)
        binding.editTextPhoneNumber.hint = setEditTextHintSpannable(binding.editTextPhoneNumber.hint.toString())
        // The plain hint text is read before the field's hint is replaced by its styled version.
        val firstnameHint = binding.editFirstname.hint.toString()
        binding.editFirstname.hint = ""
        binding.editFirstname.hint = setEditTextHintSpannable(firstnameHint)
        val lastnameHint = binding.editLastname.hint.toString()
        binding.editLastname.hint = ""
        binding.editLastname.hint = setEditTextHintSpannable(lastnameHint)

        setAddOrEditActions()
    }

    /**
     * Inserts the hint into the EDIT_TEXT_HINT format and colours the hint's first occurrence. In
     * Arabic the first two characters are coloured red; otherwise the range from hint.length to
     * the end is red. For example, if the format gave "First name *" for the hint "First name",
     * characters 10 to 12 would be red.
     */
    private fun setEditTextHintSpannable(hint: String): SpannableString {
        val spannableString = SpannableString(getString(R.string.EDIT_TEXT_HINT, hint))
        var startIndex = spannableString.indexOf(hint)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.textColorThird)), startIndex, startIndex  + hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (PreferencesManager.getInstance().language == "ar"){
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }else {
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)), hint.length, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    /**
     * Runs from initView and again after each map selection. Each run reassigns the click
     * listeners and, in edit mode, refills every field from selectedAddress.
     */
    private fun setAddOrEditActions() {
        if (selectedAddress != null){
            binding.btnDeleteAddress.visible()
            binding.btnAddNewAddress.gone()
            binding.btnSave.visible()
            binding.titleTv.text = getString(R.string.ADDRESS_BOOK_EDIT_ADDRESS_HINT)

            setAddressInfo(selectedAddress!!)

            // editCurrentAddress changes selectedAddress in place before validation, so the form
            // values stay on the object even when validation fails.
            binding.btnSave.setOnClickListener {
                selectedAddress?.let {address ->
                    val currentAddress = editCurrentAddress(address)
                    if (validAddress(currentAddress)) {
                        // The edited address keeps its id, unlike createAddress, which sets id to
                        // null.
                        userViewModel.addAddress(currentAddress)
                        addressAddEditListener?.onEditAddress(currentAddress)
                    }
                }
            }

            binding.btnDeleteAddress.setOnClickListener {
                selectedAddress?.let {address ->
                    address.id?.toLong()?.let {addressId ->
                        userViewModel.deleteAddress(addressId.toInt())
                    }

                }
            }
        }else{
            binding.btnDeleteAddress.gone()
            binding.btnAddNewAddress.visible()
            binding.btnSave.gone()
            binding.titleTv.text = getString(R.string.CHECKOUT_ADDRESSES_ADD_NEW_ADDRESS_BUTTON_TITLE)

            // selectedAddress is null in this branch, so only the map selection can fill the
            // address text.
            binding.editYourAddress.setText(selectedLocationModel?.addressRegionAndStreetStringV2 ?: selectedAddress?.addressRegionAndStreetStringV2)

            binding.btnAddNewAddress.setOnClickListener {
                // When createAddress finds no region it returns null, and the click does nothing
                // and shows no error. Otherwise editCurrentAddress fills in the attributes that
                // createAddress leaves null.
                createAddress()?.let {
                    val address = editCurrentAddress(it)
                    if (validAddress(address)) {
                        userViewModel.addAddress(address)
                    }
                }
            }
        }

        binding.btnCancel.setOnClickListener {
            // The Cancel button only notifies the listener; it does not dismiss this dialog
            // itself.
            addressAddEditListener?.onCancel()
        }

        binding.mapImageLayout.setOnClickListener {
            // Coordinate order: map selection, then extension attributes, then the string custom
            // attribute, then fixed default coordinates. toString() turns any of these into the
            // map's String arguments.
            val latitude = selectedLocationModel?.latitude ?: selectedAddress?.extensionAttributes?.latitude ?:  selectedAddress?.customAttributes?.firstOrNull{ it.code == "latitude"}?.value  ?: 33.315838
            val longitude = selectedLocationModel?.longitude ?: selectedAddress?.extensionAttributes?.longitude ?: selectedAddress?.customAttributes?.firstOrNull{ it.code == "longitude"}?.value ?: 44.392256
            openMapForEditLocation(selectedAddress, latitude.toString(), longitude.toString())
        }
    }

    /**
     * Keeps at most one map dialog open. A selected location is stored, the form is refreshed
     * through setAddOrEditActions, and the map dialog is closed.
     */
    private fun openMapForEditLocation(selectedAddress: Address?, latitude : String, longitude : String) {
        checkoutMapLocationDialogFragment?.dismiss()
        checkoutMapLocationDialogFragment = CheckoutMapLocationDialogFragment.newInstance(selectedAddress, false, latitude, longitude,
            object : MapSelectionListener {
                override fun onLocationSelected(selectedLocation: SelectedLocationModel) {

                    selectedLocationModel = selectedLocation

                    setAddOrEditActions()

                    checkoutMapLocationDialogFragment?.dismiss()

                }

                override fun onCancel() {
                    checkoutMapLocationDialogFragment?.dismiss()
                }

            })

        checkoutMapLocationDialogFragment?.setCancelable(true)
        // The map dialog is shown on the activity's fragment manager, not this fragment's child
        // manager.
        checkoutMapLocationDialogFragment?.show(requireActivity().supportFragmentManager, "CheckoutMapLocationDialogFragment")
    }

    /**
     * All four checks run even after one fails, so every missing field shows its error at the same
     * time. For example, a first name of "  " passes the field check but fails on the trimmed
     * Address value.
     */
    private fun validAddress(address: Address): Boolean {
        var isValid = true

        if (!binding.editFirstname.text.isNullOrEmpty() && address.firstname.trim().isNotEmpty()) {
            binding.layoutFirstname.error = null
        } else {
            binding.layoutFirstname.error = getString(R.string.field_is_required_error)
            isValid = false
        }

        if (!binding.editLastname.text.isNullOrEmpty() && address.lastname.trim().isNotEmpty()) {
            binding.layoutLastname.error = null
        } else {
            binding.layoutLastname.error = getString(R.string.field_is_required_error)
            isValid = false
        }

        // The phone number is checked twice: as typed, and after conversion. A typed number that
        // converts to a null or blank telephone is rejected.
        if (!binding.editTextPhoneNumber.text.isNullOrEmpty()) {
            if (!address.telephone?.trim().isNullOrEmpty()) {
                binding.editTextPhoneNumber.error = null
            } else {
                binding.editTextPhoneNumber.error = getString(R.string.field_is_required_error)
                isValid = false
            }
        } else {
            binding.editTextPhoneNumber.error = getString(R.string.field_is_required_error)
            isValid = false
        }

        // The Address's own region-and-street string must also be non-blank, not only the text
        // field.
        if (!binding.editYourAddress.text.isNullOrEmpty() && address.addressRegionAndStreetStringV2.trim().isNotEmpty()) {
            binding.layoutYourAddress.error = null
        } else {
            binding.layoutYourAddress.error = getString(R.string.field_is_required_error)
            isValid = false
        }

        return isValid
    }

    /**
     * The phone field shows the national number, or stays empty when neither parser accepts the
     * stored telephone.
     */
    private fun setAddressInfo(address: Address) {
        binding.editFirstname.setText(address.firstname)
        binding.editLastname.setText(address.lastname)
        binding.editCompany.setText(address.company)

        address.telephone?.let {
            var phone = getPhoneNumberObject(requireContext(), it)
            if (phone == null) {
                phone = getPhoneNumberObject2(requireContext(), it, address.countryId ?: "IQ")
            }
            phone?.countryCode?.let { code ->
                binding.countryPhoneCodePicker.setCountryForPhoneCode(code)
            }
            binding.editTextPhoneNumber.setText(phone?.nationalNumber?.toString() ?: "")
        }
        // The delivery note comes from the extension attribute, then from a custom attribute whose
        // code matches "shipping_note" ignoring case, and is otherwise empty.
        binding.editDeliveryNote.setText(address.extensionAttributes?.sippingNote?: address.customAttributes?.firstOrNull { it.code.lowercase(Locale.ROOT) == "shipping_note" }?.value  ?: "")
        binding.editYourAddress.setText(selectedLocationModel?.addressRegionAndStreetStringV2 ?: address.addressRegionAndStreetStringV2)

        // An address that is already the default hides the checkbox, so it cannot be unset here.
        if (address.defaultShipping) {
            binding.setAsDefault.gone()
            binding.setAsDefault.isChecked = address.defaultShipping
        } else {
            binding.setAsDefault.visible()
            binding.setAsDefault.isChecked = address.defaultShipping
        }
    }

    /**
     * Returns the same instance it receives, after writing the form and map values into it. Fields
     * are assigned only when their value changes.
     */
    private fun editCurrentAddress(address: Address): Address {
        val countryName = selectedLocationModel?.country ?: binding.countryPhoneCodePicker.selectedCountryName
        // The country name from the map wins over the picker. The match ignores case, and when
        // nothing matches, the first country in the list is used.
        val selectedCountry = countryList.firstOrNull { it.name.lowercase() == countryName?.lowercase() } ?: countryList.firstOrNull()
        val countryId = selectedCountry?.id
        if (countryId != address.countryId) address.countryId = countryId

        // The typed number is combined with the picker's ISO code, or with "IQ" when the picker
        // has none.
        val phoneNumber = getPhoneNumberWithCountryCode2(requireContext(), binding.editTextPhoneNumber.text.toString(), binding.countryPhoneCodePicker.selectedCountryNameCode?: "IQ")
        if (phoneNumber != address.telephone) address.telephone = phoneNumber

        // A region matches when its code equals the map's region code or city, or its name equals
        // the map's city, all ignoring case.
        var region = selectedCountry?.availableRegions?.firstOrNull {
            it.regionCode.lowercase() == selectedLocationModel?.regionCode?.lowercase() || it.regionCode.lowercase() == selectedLocationModel?.city?.lowercase() || it.region?.lowercase() == selectedLocationModel?.city?.lowercase() }
        // Fall back to region 611; the first country in the list that has it decides
        if (region == null) for (country in countryList) region = region ?: country.availableRegions?.firstOrNull { it.regionId == 611L }
        // In Arabic, the region is swapped for the entry with the same regionId in the asset
        // country. The resolved region is kept when no such entry exists.
        if (PreferencesManager.getInstance().language == "ar") {
            region = countryListAr?.first()?.availableRegions?.firstOrNull { it.regionId == region?.regionId } ?: region
        }
        if (region != null && region != address.region) {
            address.region = region
            address.regionId = region.regionId!! // Update region ID
        }

        // The stored street is kept when the map gave no street name and the address already has a
        // street. Otherwise the street becomes a single-item list with the map's street name or
        // "".
        val street = if (selectedLocationModel?.streetName.isNullOrEmpty() && address.street.isNotEmpty()) address.street else mutableListOf(selectedLocationModel?.streetName ?: "")
        if (street != address.street) address.street = street

        // Extension coordinates of 0.0 are skipped. For example, an extension latitude of 0.0 with
        // a custom "latitude" of "33.1" gives 33.1, and 0.0 is used only when no source has a
        // value.
        val latitude = selectedLocationModel?.latitude ?: address.extensionAttributes?.latitude.takeIf { it != 0.0 } ?: address.customAttributes?.firstOrNull { it.code == "latitude" }?.value?.toDoubleOrNull() ?:  0.0
        val longitude = selectedLocationModel?.longitude ?: address.extensionAttributes?.longitude.takeIf { it != 0.0 } ?: address.customAttributes?.firstOrNull { it.code == "longitude" }?.value?.toDoubleOrNull() ?:  0.0
        // The custom attribute list is replaced as a whole, so only these three entries remain
        // after a save.
        address.customAttributes = mutableListOf(Address.CustomAttribute("latitude", latitude.toString()), Address.CustomAttribute("longitude", longitude.toString()), Address.CustomAttribute("shipping_note", binding.editDeliveryNote.text.toString()))
        address.extensionAttributes = Address.AddressExtensionAttr(latitude, longitude, binding.editDeliveryNote.text.toString())

        if (selectedLocationModel?.city != null && selectedLocationModel?.city != address.city ) {
            address.city = selectedLocationModel?.city
        }

        // One checkbox controls both the shipping default and the billing default.
        address.defaultShipping = binding.setAsDefault.isChecked
        address.defaultBilling = binding.setAsDefault.isChecked

        // Empty name fields leave the stored names unchanged, while an empty company field clears
        // the company.
        if (!binding.editFirstname.text.isNullOrEmpty() && binding.editFirstname.text.toString() != address.firstname) address.firstname = binding.editFirstname.text.toString()
        if (!binding.editLastname.text.isNullOrEmpty() && binding.editLastname.text.toString() != address.lastname) address.lastname = binding.editLastname.text.toString()
        if (binding.editCompany.text.isNullOrEmpty()) address.company = null
        else if (binding.editCompany.text.toString() != address.company) address.company = binding.editCompany.text.toString()

        return address
    }

    /**
     * Resolves the country, phone and region the same way as editCurrentAddress, and returns null
     * when no region can be found. Coordinates may be null here, and customAttributes starts as
     * null.
     */
    private fun createAddress(): Address? {
        val countryName = selectedLocationModel?.country ?: binding.countryPhoneCodePicker.selectedCountryName
        val selectedCountry = countryList.firstOrNull { it.name.lowercase() == countryName?.lowercase() } ?: countryList.firstOrNull()
        val phoneNumber = getPhoneNumberWithCountryCode2(requireContext(), binding.editTextPhoneNumber.text.toString(), binding.countryPhoneCodePicker.selectedCountryNameCode?: "IQ")
        var region = selectedCountry?.availableRegions?.firstOrNull {
            it.regionCode.lowercase() == selectedLocationModel?.regionCode?.lowercase() || it.regionCode.lowercase() == selectedLocationModel?.city?.lowercase() || it.region?.lowercase() == selectedLocationModel?.city?.lowercase() }
        // Fall back to region 611; the first country in the list that has it decides
        if (region == null) for (country in countryList) region = region ?: country.availableRegions?.firstOrNull { it.regionId == 611L }
        if (PreferencesManager.getInstance().language == "ar") {
            region = countryListAr?.first()?.availableRegions?.firstOrNull { it.regionId == region?.regionId } ?: region
        }
        val street = mutableListOf(selectedLocationModel?.streetName ?: "")
        val latitude = selectedLocationModel?.latitude
        val longitude = selectedLocationModel?.longitude
        val company = if (!binding.editCompany.text.isNullOrEmpty()) binding.editCompany.text.toString() else null



        val newAddress: Address? = if (region != null) {
            Address(
                id = null,
                region = region,
                regionId = region.regionId ?: 611L,
                countryId = selectedCountry?.id ?: "IQ",
                street = street,
                telephone = phoneNumber,
                city =selectedLocationModel?.city,
                firstname = binding.editFirstname.text.toString(),
                lastname = binding.editLastname.text.toString(),
                company = company,
                defaultShipping = binding.setAsDefault.isChecked,
                defaultBilling = binding.setAsDefault.isChecked,
                email = null,
                extensionAttributes = Address.AddressExtensionAttr(latitude, longitude, binding.editDeliveryNote.text.toString()),
                customAttributes = null,
                postcode = selectedLocationModel?.postalCode
            )
        } else {
            null
        }

        return newAddress
    }

    override fun onCancel(dialog: DialogInterface) {
        // Called when the dialog is cancelled, for example by a back press or an outside touch,
        // and reports this to the listener.
        addressAddEditListener?.onCancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clears the map selection so that it does not carry over to the next time this instance
        // is shown.
        selectedLocationModel = null
        super.onDismiss(dialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference only if it still points to this instance, so an instance
        // created later by newInstance is kept.
        if (fragment === this) fragment = null
    }

    companion object {
        const val TAG = "AddressBookAddEditAddressDialogFragment"
        /**
         * Holds the instance most recently created by newInstance.
         */
        private var fragment: AddressBookAddEditAddressDialogFragment? = null

        /**
         * Fills the fields directly rather than through an arguments bundle. The listener is
         * required; the address and the location are optional.
         */
        fun newInstance(address: Address? = null, selectedLocation : SelectedLocationModel? = null, listener: AddressAddEditListener): AddressBookAddEditAddressDialogFragment {
            fragment = AddressBookAddEditAddressDialogFragment()
            fragment?.let {
                it.addressAddEditListener = listener
                it.selectedAddress = address
                it.selectedLocationModel = selectedLocation
            }

            return fragment as AddressBookAddEditAddressDialogFragment
        }
    }


}
