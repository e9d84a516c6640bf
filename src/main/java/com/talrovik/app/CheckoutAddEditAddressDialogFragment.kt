/*
 * Shows a full-screen, bottom-anchored dialog for adding a new address or editing an existing one
 * during checkout, and sends the result to the activity-scoped UserViewModel. newInstance stores
 * the address, any preselected map location and a listener in plain fields. onViewCreated then
 * sets up the window, loads a regional country file from assets, fills the form and wires the
 * buttons for the chosen mode, and starts observing view-model data. On save, the form, the picker
 * country and selectedLocationModel are merged into an Address, checked by validAddress and passed
 * to addAddress. Success and deletion come back through LiveData and are forwarded to the
 * listener. selectedLocationModel is changed by the map dialog and read only when a button is
 * tapped, and countryList must be filled by the country observer before country and region lookups
 * can match anything.
 */
package com.talrovik.app

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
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
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.checkout.SelectedLocationModel
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.getPhoneNumberObject
import com.talrovik.app.utils.extensions.getPhoneNumberObject2
import com.talrovik.app.utils.extensions.getPhoneNumberWithCountryCode2
import com.talrovik.app.utils.extensions.getPhoneNumberWithoutCountryCode
import com.talrovik.app.utils.extensions.hideKeyboard
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.google.gson.Gson
import com.hbb20.CountryCodePicker
import java.io.IOException
import java.nio.charset.Charset

/**
 * The mode is set only by selectedAddress: a non-null address gives the edit layout with save and
 * delete buttons, and null gives the add layout with the add button.
 */
class CheckoutAddEditAddressDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "CheckoutAddEditAddressDialogFragment"
        /**
         * The arguments go into fields, not into a Bundle. A null address selects add mode. A
         * non-null selectedLocationModel pre-seeds the address text, region, street, city and
         * coordinates used when saving.
         */
        fun newInstance(
            address: Address? = null,
            selectedLocationModel: SelectedLocationModel? = null,
            listener: AddressAddEditListener
        ) =
            CheckoutAddEditAddressDialogFragment().apply {
                this.addressAddEditListener = listener
                this.selectedAddress = address
                this.selectedLocationModel = selectedLocationModel
            }
    }

    /**
     * Filled by the countryListLiveData observer. While it is empty, both country lookups give
     * null, so createAddress falls back to the "IQ" country id and editCurrentAddress writes a
     * null countryId.
     */
    private var countryList: List<Country> = emptyList()
    /**
     * Activity-scoped, so the country list is shared with other fragments of the same activity and
     * outlives this dialog.
     */
    private val countryViewModel: CountryViewModel by activityViewModels { CountryViewModelFactory(CountryRepository())}
    private var addressAddEditListener: AddressAddEditListener? = null
    private var selectedAddress: Address? = null
    private var selectedLocationModel: SelectedLocationModel? = null
    /**
     * Keeps the last map dialog so that opening the map again first dismisses the earlier
     * instance, and so the selection callbacks can close it.
     */
    private var checkoutMapLocationDialogFragment: CheckoutMapLocationDialogFragment? = null

    /**
     * Activity-scoped as well. The factory calls requireContext when the delegate is first read,
     * so it must not be touched before the fragment is attached.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(
            requireContext(),
            UserRepository()
        )
    }
    private lateinit var selectedShippingMethod: ShippingMethod
    /**
     * Set from the asset file. Only its first element is used, and only in Arabic mode, to swap a
     * chosen region for the entry with the same regionId.
     */
    private var countryListAr: ArrayList<Country>? = null


    private var _binding: FragmentAddressBookAddEditAddressDialogBinding? = null
    /**
     * Valid only after onCreateView has assigned _binding; reading it earlier throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!


    /**
     * Parses the whole asset text as a single Country and wraps it in a one-element list. If the
     * asset is missing or empty, countryListAr stays null and the Arabic region swap keeps the
     * region already found.
     */
    private fun readCountryAndRegions() {
        val baseCountriesData: String? = loadJSONFromAsset()
        if (!baseCountriesData.isNullOrEmpty()) {
            countryListAr =
                arrayListOf(Gson().fromJson(baseCountriesData, Country::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What newInstance set lives in fields that a dialog rebuilt by the system lacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is passed only for layout params (attachToParent is false), because
        // DialogFragment puts the returned view into its dialog itself.
        _binding =
            FragmentAddressBookAddEditAddressDialogBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Sizes the buffer from available(), reads once, closes the stream and decodes the bytes as
     * UTF-8. An IOException is printed and gives null, which readCountryAndRegions treats as no
     * data.
     */
    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        try {
            val inputStream = requireActivity().assets.open("country_regions.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            @Suppress("UNUSED_VALUE")
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        return json
    }

    /**
     * The transparent background lets the layout draw its own shape. The window is stretched to
     * full size, pinned to the bottom, given the slide animation, and set to pan so the focused
     * field stays in view when the keyboard opens.
     */
    private fun setDialogWindowConfig() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The non-null assertion expects the dialog window to exist, as it does when this runs
        // from onViewCreated.
        dialog?.window!!.apply {
            val wlp = attributes
            wlp.gravity = Gravity.BOTTOM
            // Clears FLAG_DIM_BEHIND and keeps every other window flag.
            wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            attributes = wlp
        }

        dialog?.window?.attributes?.windowAnimations = R.style.slide_from_bottom
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // One-shot back callback. The first back press after registration is consumed and disables
        // it, so later presses reach other handlers. It is bound to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this.isEnabled = false
            }
        })
    }

    /**
     * The order matters: initView fills the form from the edited address first, and observers then
     * pre-fills add mode from the user profile. The asset read only has to finish before a button
     * is tapped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().hideKeyboard()
        setDialogWindowConfig()
        readCountryAndRegions()
        initView()
        observers()
    }

    /**
     * Profile pre-filling runs only in add mode. For a user with no saved addresses, the default
     * checkbox is forced on and hidden, so the first address becomes the default. Otherwise it
     * stays visible and starts checked.
     */
    private fun observers() {
        if (selectedAddress == null) {
            // Reads the current value once without observing it. A null value counts as no
            // addresses.
            val addresses: List<Address> = userViewModel.addressesLiveData.value ?: listOf()
            if (addresses.isEmpty()) {
                binding.setAsDefault.isChecked = true
                gone(binding.setAsDefault)
            }
            binding.setAsDefault.isChecked = true
            // Each emission of userLiveData overwrites the name and phone fields, so a late
            // emission replaces anything the user has already typed.
            userViewModel.userLiveData.observe(viewLifecycleOwner) {
                if (it != null) {
                    binding.editFirstname.setText(it.firstname)
                    binding.editLastname.setText(it.lastname)
                    // The phone comes from the profile attribute with code "mobilenumber".
                    val moblieNumber = it.attributes?.find { it.code == "mobilenumber" }?.value
                    if (!moblieNumber.isNullOrEmpty()) {
                        var phone =
                            getPhoneNumberObject(requireContext(), moblieNumber)
                        // This branch runs only when selectedAddress is null, so the fallback
                        // parse always uses the "IQ" region.
                        if (phone == null) {
                            phone = getPhoneNumberObject2(
                                requireContext(),
                                moblieNumber,
                                this.selectedAddress?.countryId ?: "IQ"
                            )
                        }
                        // The picker follows the parsed number's country code, so the national
                        // number shown below is read against the right prefix.
                        phone?.let {
                            binding.countryPhoneCodePicker.setCountryForPhoneCode(it.countryCode)
                        }
                        // Shows the number without its country prefix. If that cannot be derived,
                        // the raw profile value is shown unchanged.
                        binding.editTextPhoneNumber.setText(getPhoneNumberWithoutCountryCode(
                            requireContext(),
                            moblieNumber
                        )?.toString() ?: moblieNumber)
                    }
                }
            }
        }

        countryViewModel.countryListLiveData.observe(viewLifecycleOwner) { countryList -> this.countryList = countryList }
        // Both add and edit save through addAddress, so this one observer reports success for both
        // modes.
        userViewModel.addAddressSuccessLiveData
            .observe(viewLifecycleOwner) { addressAddEditListener?.onSuccess() }

        // Completes the delete button's request by telling the listener once the view model
        // reports success.
        userViewModel.deleteAddressSuccessLiveData.observe(viewLifecycleOwner) { addressAddEditListener?.onAddressDeleted() }

    }



    /**
     * The phone picker's country names follow the app language, Arabic when the stored language is
     * "ar" and English otherwise.
     */
    private fun initView() {
        binding.countryPhoneCodePicker.changeDefaultLanguage(
            if (
                PreferencesManager.getInstance().language == "ar"
            ) CountryCodePicker.Language.ARABIC else CountryCodePicker.Language.ENGLISH
        )

        binding.editTextPhoneNumber.hint = setEditTextHintSpannable(
            binding.editTextPhoneNumber.hint.toString()
        )

        binding.editFirstname.let {
            // The original hint text is read first, because the styled replacement is built around
            // it.
            val hint = it.hint.toString()
            it.hint = ""
            it.hint = setEditTextHintSpannable(hint)
        }

        binding.editLastname.let {
            val hint = it.hint.toString()
            it.hint = ""
            it.hint = setEditTextHintSpannable(hint)
        }

        setAddOrEditActions()
    }

    /**
     * Formats the hint into R.string.EDIT_TEXT_HINT, colours the hint text with textColorThird,
     * and colours the added characters red. The format must contain the hint word for word, since
     * indexOf returning -1 would make setSpan throw.
     */
    private fun setEditTextHintSpannable(hint: String): SpannableString {
        val spannable = SpannableString(getString(R.string.EDIT_TEXT_HINT, hint))
        val start = spannable.indexOf(hint)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.textColorThird)),
            start,
            start + hint.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // In Arabic the red span covers the first two characters, so the formatted string must be
        // at least two characters long.
        if(  PreferencesManager.getInstance().language == "ar") {
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)),
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // In English the red span runs from hint.length to the end, which lines up with the
            // added text only when the format puts the hint first. For example, hint "Name" in a
            // 6-character result colours characters 4 to 6 red.
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.red)),
                hint.length,
                spannable.length ,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    private fun setAddOrEditActions() {
        if (this.selectedAddress != null) {
            visible(binding.btnDeleteAddress)
            gone(binding.btnAddNewAddress)
            visible(binding.btnSave)
            binding.titleTv.text = getString(R.string.ADDRESS_BOOK_EDIT_ADDRESS_HINT)
            // The surrounding null check ensures the assertion holds.
            setAddressInfo(this.selectedAddress!!)
            // editCurrentAddress changes selectedAddress in place and returns the same object, so
            // the stored address holds the form values even when validation then fails.
            // onEditAddress fires right after the request is sent, before the success LiveData
            // reports.
            binding.btnSave.setOnClickListener {
                this.selectedAddress?.let {
                    it.let { address ->

                        val newAddress = editCurrentAddress(address)
                        if (validAddress(newAddress)) {
                            userViewModel.addAddress(newAddress)
                            addressAddEditListener?.onEditAddress(newAddress)
                        }

                    }
                }
            }
            // Deletion is requested only for an address that has a server id. The result arrives
            // through deleteAddressSuccessLiveData.
            binding.btnDeleteAddress.setOnClickListener {
                this.selectedAddress?.let {
                    it.let { address ->
                        if (address.id != null) {
                            userViewModel.deleteAddress(address.id!!.toLong().toInt())
                        }
                    }
                }
            }
        } else {
            gone(binding.btnDeleteAddress)
            visible(binding.btnAddNewAddress)
            gone(binding.btnSave)
            binding.titleTv.text = getString(R.string.CHECKOUT_ADDRESSES_ADD_NEW_ADDRESS_BUTTON_TITLE)
            // selectedAddress is null in this branch, so the text comes only from the preselected
            // location, if there is one.
            binding.editYourAddress.setText(selectedLocationModel?.addressRegionAndStreetStringV2 ?: selectedAddress?.getAddressRegionAndStreetStringV2())
            // createAddress returns null when no region can be found, and nothing is sent. Its
            // result then goes through editCurrentAddress, which adds the latitude, longitude and
            // shipping_note custom attributes that createAddress leaves out.
            binding.btnAddNewAddress.setOnClickListener {
                val address = createAddress()
                if (address != null) {
                    val newAddress = editCurrentAddress(address)
                    if (validAddress(newAddress)) {
                        userViewModel.addAddress(newAddress)
                    }
                }
            }
        }
        // The cancel button and a dialog cancel (see onCancel) both report through the same
        // listener callback.
        binding.btnCancel.setOnClickListener { addressAddEditListener?.onCancel() }


        // Each coordinate is the first non-null of the picked location, the address's extension
        // attributes, its "latitude" or "longitude" custom attribute, and then a fixed default,
        // turned into a String. For example, with no picked location and an extension latitude of
        // 33.1, the map gets "33.1".
        binding.mapImageLayout.setOnClickListener {
            openMapForEditLocation(
                selectedAddress,
                (selectedLocationModel?.latitude
                    ?: selectedAddress?.extensionAttributes?.latitude
                    ?: selectedAddress?.customAttributes?.find { it.code == "latitude" }?.value
                    ?: 33.315838).toString(),
                (selectedLocationModel?.longitude
                    ?: selectedAddress?.extensionAttributes?.longitude
                    ?: selectedAddress?.customAttributes?.find { it.code == "longitude" }?.value
                    ?: 44.392256).toString()
            )
        }

    }

    /**
     * Opens the map picker as a separate dialog on the activity's fragment manager. A selection
     * replaces selectedLocationModel, which the save and add handlers read when tapped, and then
     * closes the picker.
     */
    private fun openMapForEditLocation(address: Address?, latitude: String?, longitude: String?) {
        checkoutMapLocationDialogFragment?.dismiss()

        checkoutMapLocationDialogFragment =
            CheckoutMapLocationDialogFragment.newInstance(
                address = address,
                isSetShippingAddressSelected = false,
                latitude = latitude,
                longitude = longitude,
                mapSelectionListener = object :
                    MapSelectionListener {
                    override fun onLocationSelected(selectedLocation: SelectedLocationModel) {
                        this@CheckoutAddEditAddressDialogFragment.selectedLocationModel =
                            selectedLocation
                        // Only the address text is refreshed; the click listeners read
                        // selectedLocationModel when tapped, and other fields keep unsaved typing.
                        binding.editYourAddress.setText(selectedLocationModel?.addressRegionAndStreetStringV2 ?: selectedAddress?.getAddressRegionAndStreetStringV2())
                        checkoutMapLocationDialogFragment?.dismiss()
                    }

                    override fun onCancel() {
                        checkoutMapLocationDialogFragment?.dismiss()
                    }

                })
        checkoutMapLocationDialogFragment?.isCancelable = true
        checkoutMapLocationDialogFragment?.show(
            requireActivity().supportFragmentManager,
            "CheckoutMapLocationDialogFragment"
        )
    }

    /**
     * All four checks run even after one fails, so every empty field shows its error at once. Each
     * check also tests the view's text, because in edit mode editCurrentAddress keeps the old name
     * when a field is empty, so the Address alone would still pass.
     */
    private fun validAddress(newAddress: Address): Boolean {
        // Check firstname
        var valid = true
        if (binding.editFirstname.text.isNullOrEmpty() || newAddress.firstname.trim().isEmpty()) {
            valid = false
            binding.layoutFirstname.error = getString(R.string.field_is_required_error)
        } else {
            binding.layoutFirstname.error = null
        }
        // Check lastname

        if (binding.editLastname.text.isNullOrEmpty() || newAddress.lastname.trim().isEmpty()) {
            valid = false
            binding.layoutLastname.error = getString(R.string.field_is_required_error)
        } else {
            binding.layoutLastname.error = null
        }

        // Check phoneNumber
        if (!binding.editTextPhoneNumber.text.isNullOrEmpty() && newAddress.telephone?.trim().isNullOrEmpty().not()) {
            binding.editTextPhoneNumber.error = null
        } else {
            binding.editTextPhoneNumber.error = getString(R.string.field_is_required_error)
            valid = false
        }

        // Check address
        if (binding.editYourAddress.text.isNullOrEmpty() || newAddress.getAddressRegionAndStreetStringV2().trim().isEmpty()) {
            binding.layoutYourAddress.error = getString(R.string.field_is_required_error)
            valid = false
        } else
            binding.layoutYourAddress.error = null

        return valid
    }

    /**
     * Fills the form from the address being edited. It runs before any map selection, so
     * selectedLocationModel here can only be the one passed to newInstance.
     */
    private fun setAddressInfo(selectedAddress: Address) {
        binding.editFirstname.setText(selectedAddress.firstname)
        binding.editLastname.setText(selectedAddress.lastname)
        binding.editCompany.setText(selectedAddress.company)

        selectedAddress.telephone?.let {
            var phone =
                getPhoneNumberObject(requireContext(), it)
            // If the first parse fails, it retries using the address's countryId, or "IQ" when
            // that is null.
            if (phone == null) {
                phone = getPhoneNumberObject2(
                    requireContext(),
                    it,
                    selectedAddress.countryId ?: "IQ"
                )
            }
            phone?.let {
                binding.countryPhoneCodePicker.setCountryForPhoneCode(it.countryCode)
            }
            // Shows the national part of the parsed number, or the stored string unchanged when
            // parsing failed.
            binding.editTextPhoneNumber.setText(phone?.nationalNumber?.toString() ?: it)
        }

        // The note comes from the extension attributes first, then from a "shipping_note" custom
        // attribute matched case-insensitively, and otherwise is empty.
        binding.editDeliveryNote.setText(selectedAddress.extensionAttributes?.sippingNote
            ?: selectedAddress.customAttributes?.find { it.code.lowercase() == "shipping_note" }?.value
                    ?: "")
        binding.editYourAddress.setText(
            selectedLocationModel?.addressRegionAndStreetStringV2
                ?: selectedAddress.getAddressRegionAndStreetStringV2())

        // An address that is already the default hides the checkbox and keeps it checked, so
        // saving cannot remove default status. A non-default address shows it unchecked.
        if (selectedAddress.defaultShipping) {
            gone(binding.setAsDefault)
            binding.setAsDefault.isChecked = selectedAddress.defaultShipping
        } else {
            visible(binding.setAsDefault)
            binding.setAsDefault.isChecked = selectedAddress.defaultShipping
        }
    }

    /**
     * Merges the form and selectedLocationModel into the given address and returns that same
     * instance. The Elvis operator binds before ==, so each country name is compared with the
     * picked location's country, or with the picker's country name when no location is set. With
     * no match, the first listed country is used.
     */
    private fun editCurrentAddress(selectedAddress: Address): Address {

        val foundCountry = this.countryList.firstOrNull {
            it.name.lowercase() == selectedLocationModel?.country?.lowercase() ?: binding.countryPhoneCodePicker.selectedCountryName?.lowercase()
        } ?: countryList.firstOrNull()



        if (foundCountry?.id != selectedAddress.countryId)
            selectedAddress.countryId = foundCountry?.id

        // The stored phone is rebuilt from the typed digits and the picker's ISO code, with "IQ"
        // used when the picker has none.
        val internationalPhoneNumber = getPhoneNumberWithCountryCode2(
            requireContext(),
            binding.editTextPhoneNumber.text.toString(),
            binding.countryPhoneCodePicker.selectedCountryNameCode
                ?: "IQ"
        )
        if (internationalPhoneNumber != selectedAddress.telephone)
            selectedAddress.telephone =  internationalPhoneNumber

        // Regions match case-insensitively when their code equals the location's region code or
        // city, or when their name equals the city.
        var foundRegion = foundCountry?.availableRegions?.find { region ->
            region.regionCode.lowercase() == selectedLocationModel?.regionCode?.lowercase()
                || region.regionCode.lowercase() == selectedLocationModel?.city?.lowercase()
                || region.region?.lowercase() == selectedLocationModel?.city?.lowercase()
        }

        // Fall back to the default region
        if (foundRegion == null)
            // Stops at the first country that has a region with regionId 611.
            for (country in countryList) {
                foundRegion = country.availableRegions.find { it.regionId == 611L }
                if (foundRegion != null) break
            }

        // In Arabic mode the region is swapped for the asset entry with the same regionId, so its
        // text comes from the regional file. If there is no such entry, the region already found
        // is kept.
        if (PreferencesManager.getInstance().language == "ar") {
            foundRegion = countryListAr?.first()?.availableRegions?.find {
                it.regionId == foundRegion?.regionId
            } ?: foundRegion
        }

        if (foundRegion != null) {
            if (foundRegion != selectedAddress.region) {
                selectedAddress.region = foundRegion
                // The assertion throws if the chosen region has no regionId.
                selectedAddress.regionId = foundRegion.regionId!!
            }
        }

        // Existing street lines are kept when no street name was picked. Otherwise the street
        // becomes a single line. For example, no picked street and ["A"] stays ["A"], a picked "B"
        // gives ["B"], and nothing on either side gives [""].
        val street = if (selectedLocationModel?.streetName.isNullOrEmpty() && selectedAddress.street.isNotEmpty()) {
            selectedAddress.street
        } else {
            mutableListOf(selectedLocationModel?.streetName
                ?: "")
        }
        if( street != selectedAddress.street)
            selectedAddress.street = street


        Log.d("SELECTED_ADDRESS_POINT", "latitude 1 = ${selectedLocationModel?.latitude}")
        // The picked location wins. Otherwise an extension value that is null or 0.0 is ignored in
        // favour of the custom "latitude" attribute, and 0.0 is used when that is missing or not a
        // number. For example, extension 0.0 and custom "33.3" give 33.3.
        val latitude = selectedLocationModel?.latitude
            ?:
            if (
                !(selectedAddress.extensionAttributes?.latitude != null
                        && selectedAddress.extensionAttributes?.latitude != 0.0 )
            ) {
                selectedAddress.customAttributes
                    ?.find { it.code == "latitude" }
                    ?.value
                    ?.toDoubleOrNull() ?: 0.0
            } else {
                selectedAddress.extensionAttributes?.latitude ?: 0.0
            }
        Log.d("SELECTED_ADDRESS_POINT", "latitude 2 = $latitude")
        Log.d("SELECTED_ADDRESS_POINT", "longitude 1 = ${selectedLocationModel?.longitude}")
        val longitude = selectedLocationModel?.longitude
            ?:
            if (
                !(selectedAddress.extensionAttributes?.longitude != null
                        && selectedAddress.extensionAttributes?.longitude != 0.0 )
            ) {
                        selectedAddress.customAttributes
                            ?.find { it.code == "longitude" }
                            ?.value
                            ?.toDoubleOrNull() ?: 0.0
            } else {
                selectedAddress.extensionAttributes?.longitude ?: 0.0
            }
        Log.d("SELECTED_ADDRESS_POINT", "longitude 2 = $longitude")

        // The custom attribute list is replaced as a whole with these three entries, so any other
        // custom attributes on the address are dropped.
        selectedAddress.customAttributes = mutableListOf<Address.CustomAttribute>().apply {
            add(Address.CustomAttribute(code = "latitude", value = latitude.toString())
            )
            add(Address.CustomAttribute(code = "longitude", value = longitude.toString())
            )
            add(
                Address.CustomAttribute("shipping_note", binding.editDeliveryNote.text.toString())
            )
        }
        // The extension attributes are rebuilt from the same values, so both stores hold matching
        // coordinates and note.
        selectedAddress.extensionAttributes = Address.AddressExtensionAttr(
            latitude = latitude,
            longitude = longitude,
            sippingNote = binding.editDeliveryNote.text.toString()
        )
        // The city changes only when a picked location supplies a non-null city.
        if (selectedLocationModel?.city != null && selectedLocationModel?.city != selectedAddress.city) {
            selectedAddress.city = selectedLocationModel?.city
        }

        // One checkbox sets both the default shipping and default billing flags.
        selectedAddress.defaultShipping = binding.setAsDefault.isChecked
        selectedAddress.defaultBilling = binding.setAsDefault.isChecked

        // An empty name field leaves the previous name in place, and validAddress catches the
        // empty field through its view check.
        if (!binding.editFirstname.text.isNullOrEmpty() && binding.editFirstname.text.toString() != selectedAddress.firstname) {
            selectedAddress.firstname =  binding.editFirstname.text.toString()
        }
        if (!binding.editLastname.text.isNullOrEmpty() && binding.editLastname.text.toString() != selectedAddress.lastname) {
            selectedAddress.lastname =  binding.editLastname.text.toString()
        }

        // Unlike the names, an empty company field clears the company to null.
        if (!binding.editCompany.text.isNullOrEmpty() && binding.editCompany.text.toString() != selectedAddress.company) {
            selectedAddress.company = binding.editCompany.text.toString()
        } else if (binding.editCompany.text.isNullOrEmpty()) {
            selectedAddress.company = null
        }
        return selectedAddress
    }

    /**
     * Builds a new Address with a null id from the form and selectedLocationModel, using the same
     * country, phone and region rules as editCurrentAddress. The coordinates come only from the
     * picked location, so they are null when none was chosen.
     */
    private fun createAddress(): Address? {
        val foundCountry = countryList.firstOrNull {
            it.name.lowercase() == selectedLocationModel?.country?.lowercase() ?: binding.countryPhoneCodePicker.selectedCountryName?.lowercase()
        } ?: countryList.firstOrNull()
        val internationalPhoneNumber = getPhoneNumberWithCountryCode2(
            requireContext(),
            binding.editTextPhoneNumber.text.toString(),
            binding.countryPhoneCodePicker.selectedCountryNameCode ?: "IQ")

        var foundRegion = foundCountry?.availableRegions?.find { region ->
            region.regionCode.lowercase() == selectedLocationModel?.regionCode?.lowercase()
                    || region.regionCode.lowercase() == selectedLocationModel?.city?.lowercase()
                    || region.region?.lowercase() == selectedLocationModel?.city?.lowercase()
        }
        // Fall back to the default region
        if (foundRegion == null)
            for (country in countryList) {
                foundRegion = country.availableRegions.find { it.regionId == 611L }
                if (foundRegion != null) break
            }

        if ( PreferencesManager.getInstance().language == "ar") {

            foundRegion = countryListAr?.first()?.availableRegions?.find {
                it.regionId == foundRegion?.regionId
            } ?: foundRegion

        }

        val street = mutableListOf<String>().apply {
            add(selectedLocationModel?.streetName ?: "")

        }

        val lat = selectedLocationModel?.latitude
        val lng = selectedLocationModel?.longitude

        // An empty company field is stored as null rather than as an empty string.
        val company = binding.editCompany.text.let { if (it.isNullOrEmpty()) null else it.toString() }

        // No address can be created without a region
        if (foundRegion == null) return null
        // When the region has no id, 611 is used, and without a matched country the id falls back
        // to "IQ".
        return Address(
            id = null,
            email = null,
            region = foundRegion,
            regionId = foundRegion.regionId ?: 611,
            countryId = foundCountry?.id ?: "IQ",
            street = street,
            telephone = internationalPhoneNumber,
            city = selectedLocationModel?.city,
            firstname = binding.editFirstname.text.toString(),
            lastname = binding.editLastname.text.toString(),
            defaultBilling = binding.setAsDefault.isChecked,
            defaultShipping = binding.setAsDefault.isChecked,
            company = company,
            extensionAttributes = Address.AddressExtensionAttr(
                latitude = lat,
                longitude = lng,
                sippingNote = binding.editDeliveryNote.text.toString()
            ),
            postcode = selectedLocationModel?.postalCode
        )

    }

    /**
     * Runs when the dialog is cancelled, for example by back or an outside touch, and reports it
     * the same way as the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        addressAddEditListener?.onCancel()
    }
}
