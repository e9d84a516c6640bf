/*
 * Shows a checkout form that either edits an existing shipping address or builds a new one, then
 * sends it through the activity-scoped user view model. onViewCreated sets the phone picker
 * language, picks edit or add mode once based on whether selectedAddress is set, and only then
 * registers the observers. Edit mode fills the form from the address, and Save merges the form,
 * selectedLocationModel and the loaded countries back into that same Address object. Add mode
 * builds a fresh Address in createAddress. Both paths resolve the country by name from
 * countryList, which only the country LiveData fills, and the region from the location model or
 * DEFAULT_REGION_ID.
 */
package com.talrovik.app.ui.checkout.v2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentCheckoutAddEditAddressV2Binding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.Region
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.ui.checkout.SelectedLocationModel
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.getPhoneNumberObject
import com.talrovik.app.utils.extensions.getPhoneNumberObject2
import com.talrovik.app.utils.extensions.getPhoneNumberWithCountryCode2
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.hbb20.CountryCodePicker
import java.util.Locale

// Region used when no region matches the selected location
private const val DEFAULT_REGION_ID = 611L

/**
 * Reports the ADDRESS checkout phase through getPhase, and shares both view models with the host
 * activity.
 */
class CheckoutAddEditAddressV2Fragment : BaseFragment<FragmentCheckoutAddEditAddressV2Binding>(),
    CheckoutPhase {

    /**
     * When non-null at view creation the form runs in edit mode, and this object is mutated in
     * place by editCurrentAddress and then passed to addAddress.
     */
    private var selectedAddress: Address? = null
    /**
     * Location data whose country, region, city, street, postcode and coordinates take priority
     * over the picker and the stored address wherever both builders read it.
     */
    private var selectedLocationModel: SelectedLocationModel? = null
    /**
     * Empty until countryListLiveData emits; while empty, every country lookup below yields null
     * and createAddress returns null.
     */
    private var countryList: List<Country> = listOf()

    /**
     * Scoped to the activity, so a country list already loaded there is shared, and the observer
     * receives the last value as soon as it starts.
     */
    private val countryViewModel: CountryViewModel by activityViewModels {
        CountryViewModelFactory(CountryRepository())
    }

    /**
     * The factory lambda calls requireContext, so it runs on first access, which has to happen
     * while the fragment is attached.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(
            requireContext(),
            UserRepository()
        )
    }
    private lateinit var selectedShippingMethod: ShippingMethod

    override fun getInflateOnBreadingBinding(): (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) -> FragmentCheckoutAddEditAddressV2Binding = FragmentCheckoutAddEditAddressV2Binding::inflate

    /**
     * Registering with the fragment as lifecycle owner makes the dispatcher call this callback
     * only while the fragment is at least started, and removes it when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Add back press callback when Fragment is attached
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While enabled, this disables itself and dispatches the back press again, so
                    // it reaches normal handling. This includes the dispatches from btnCancel and
                    // after a delete.
                    isEnabled = false  // Disable callback
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    /**
     * Listeners are installed before any country data arrives, so a tap can happen while
     * countryList is still empty; both builders allow for that with null fallbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observers()
    }

    private fun observers() {
        userViewModel.progress.observe(viewLifecycleOwner) {
            manageProgressDialog(it)
        }

        // Each emission replaces the whole list, and the next Save or Add tap reads the new
        // contents.
        countryViewModel.countryListLiveData.observe(viewLifecycleOwner) {
            this.countryList = it
        }

        userViewModel.addAddressSuccessLiveData.observe(viewLifecycleOwner) {

        }

        // A successful delete leaves the screen through the dispatcher, the same way Cancel does,
        // so the back callback above sees it.
        userViewModel.deleteAddressSuccessLiveData.observe(viewLifecycleOwner) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun initView() {
        // A stored language of "ar" picks Arabic names in the picker, and any other value picks
        // English.
        val defaultLanguage = if (PreferencesManager.getInstance().language == "ar") {
            CountryCodePicker.Language.ARABIC
        } else {
            CountryCodePicker.Language.ENGLISH
        }
        binding.countryPhoneCodePicker.changeDefaultLanguage(defaultLanguage)

        setAddOrEditActions()
    }

    /**
     * The mode is decided once from selectedAddress at view creation, and later changes to the
     * field do not swap the buttons.
     */
    private fun setAddOrEditActions() {
        if (selectedAddress != null) {
            // Edit current address
            binding.btnDeleteAddress.visible()
            binding.btnAddNewAddress.gone()
            binding.btnSave.visible()
            binding.titleTv.text = getString(R.string.ADDRESS_BOOK_EDIT_ADDRESS_HINT)
            // The form is filled before the Save listener exists, so Save reads these prefilled
            // values unless the user edits them.
            setAddressInfo(selectedAddress!!)
            binding.btnSave.setOnClickListener {
                // The same Address instance is edited and resubmitted, and addAddress is used for
                // both updating and creating.
                selectedAddress?.let {
                    val address: Address = editCurrentAddress(it)
                    if (validAddress(address)) {
                        userViewModel.addAddress(address)
                    }
                }
            }

            binding.btnDeleteAddress.setOnClickListener {
                selectedAddress?.let {
                    // An address without an id sends no delete request.
                    it.id?.toLong()?.let { addressId ->
                        userViewModel.deleteAddress(addressId.toInt())
                    }
                }
            }
        } else {
            // Add new address
            binding.btnDeleteAddress.gone()
            binding.btnAddNewAddress.visible()
            binding.btnSave.gone()
            binding.titleTv.text = getString(R.string.CHECKOUT_ADDRESSES_ADD_NEW_ADDRESS_BUTTON_TITLE)
            // In this branch selectedAddress is null, so the field text comes from
            // selectedLocationModel alone.
            binding.editYourAddress.setText(
                selectedLocationModel?.addressRegionAndStreetStringV2
                    ?: selectedAddress?.addressRegionAndStreetStringV2
            )

            binding.btnAddNewAddress.setOnClickListener {
                // No address is built while no region resolves (countries not loaded yet).
                val address: Address = createAddress() ?: return@setOnClickListener
                if (validAddress(address)) {
                    userViewModel.addAddress(address)
                }
            }
        }

        // Going through the dispatcher instead of popping directly lets the registered callback
        // handle the press.
        binding.btnCancel.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.mapImageLayout.setOnClickListener {

        }

    }

    /**
     * Checks four fields against both the raw input and the built Address, and sets or clears each
     * field's error independently so that every failing field is flagged in one pass. In edit
     * mode, a first name of two spaces is non-empty, so editCurrentAddress copies it over, but it
     * trims to empty here and gets the error.
     */
    private fun validAddress(address: Address): Boolean {
        var valid = true
        if (binding.editFirstname.text.isNullOrEmpty() || address.firstname?.trim()
                .isNullOrEmpty()
        ) {
            binding.layoutFirstname.error = getString(R.string.field_is_required_error)
            valid = false
        } else {
            binding.layoutFirstname.error = null
        }

        if (binding.editLastname.text.isNullOrEmpty() || address.lastname?.trim()
                .isNullOrEmpty()
        ) {
            binding.layoutLastname.error = getString(R.string.field_is_required_error)
            valid = false
        } else {
            binding.layoutLastname.error = null
        }

        if (binding.editTextPhoneNumber.text.isNullOrEmpty() || address.telephone?.trim()
                .isNullOrEmpty()
        ) {
            // The phone error goes on the EditText itself, while the other three fields show
            // theirs on their text input layouts.
            binding.editTextPhoneNumber.error = getString(R.string.field_is_required_error)
            valid = false
        } else {
            binding.editTextPhoneNumber.error = null
        }

        // Neither builder copies editYourAddress text into the Address, so the second half reads
        // the Address's own addressRegionAndStreetStringV2.
        if (binding.editYourAddress.text.isNullOrEmpty() || address.addressRegionAndStreetStringV2?.trim()
                .isNullOrEmpty()
        ) {
            binding.layoutYourAddress.error = getString(R.string.field_is_required_error)
            valid = false
        } else {
            binding.layoutYourAddress.error = null
        }

        return valid
    }

    /**
     * Fills the edit form from the stored address; only the phone branch also changes the country
     * picker.
     */
    private fun setAddressInfo(selectedAddress: Address) {

        binding.editFirstname.setText(selectedAddress.firstname)
        binding.editLastname.setText(selectedAddress.lastname)
        binding.editCompany.setText(selectedAddress.company)
        selectedAddress.telephone?.let { phone ->
            Log.d("TELEPHONE_v1", "telephone = $phone")
            Log.d("TELEPHONE_v1", "countryId = ${selectedAddress.countryId}")
            Log.d("TELEPHONE_v1", "getPhoneNumberObject = ${getPhoneNumberObject(requireContext(), phone)}")
            Log.d("TELEPHONE_v1", "getPhoneNumberObject2 = ${getPhoneNumberObject2(requireContext(), phone, selectedAddress.countryId  ?: "IQ")}")
            // The number is parsed on its own first, then with the address countryId or "IQ". If
            // both parses fail, the picker keeps its country and the phone field is cleared. The
            // debug logs above run the same two parsers one extra time.
            val phoneNumberObject = getPhoneNumberObject(requireContext(), phone)
                ?: getPhoneNumberObject2(requireContext(), phone, selectedAddress.countryId ?: "IQ")
            if (phoneNumberObject != null) {
                val countryCode = phoneNumberObject.countryCode
                // Setting the picker from the parsed calling code means editCurrentAddress later
                // rebuilds the number and the country name from this same country.
                binding.countryPhoneCodePicker.setCountryForPhoneCode(countryCode)
            }
            binding.editTextPhoneNumber.setText(
                phoneNumberObject?.nationalNumber?.toString() ?: ""
            )
        }
        // The note is taken from the extension attributes first, then from a custom attribute
        // whose code is "shipping_note" in any case, and is otherwise empty.
        binding.editDeliveryNote.setText(
            selectedAddress.extensionAttributes?.sippingNote
                ?: selectedAddress.customAttributes?.firstOrNull { attribute ->
                    attribute.code.lowercase(Locale.ROOT) == "shipping_note"
                }?.value ?: ""
        )
        binding.editYourAddress.setText(
            selectedLocationModel?.addressRegionAndStreetStringV2
                ?: selectedAddress.addressRegionAndStreetStringV2
        )
        // An address that is already the default hides the checkbox but leaves it checked, so Save
        // keeps both default flags true; for other addresses the box is shown unchecked.
        if (selectedAddress.defaultShipping){
            binding.setAsDefault.gone()
            binding.setAsDefault.isChecked = selectedAddress.defaultShipping
        }else{
            binding.setAsDefault.visible()
            binding.setAsDefault.isChecked = selectedAddress.defaultShipping
        }

    }

    private fun editCurrentAddress(
        selectedAddress: Address
    ): Address {
        // The location model's country wins, and the picker's country name is used only when no
        // model is set.
        val countryName: String? = selectedLocationModel?.country ?: binding.countryPhoneCodePicker.selectedCountryName

        // The country is matched by name, ignoring case, and falls back to the first loaded
        // country. It is null while countryList is still empty, and then countryId is kept
        // below.
        val countryNew: Country? = countryList.find { country ->
            country.name.lowercase(Locale.ROOT) == countryName?.lowercase(Locale.ROOT)
        } ?: countryList.firstOrNull()

        // countryNew is null when no countries are loaded, which keeps the stored countryId.
        if (countryNew != null && countryNew.id != selectedAddress.countryId) {
            selectedAddress.countryId = countryNew.id
        }

        // The number is rebuilt from the typed digits and the picker's region code, with "IQ" when
        // the picker has none.
        val phone = getPhoneNumberWithCountryCode2(
            requireContext(),
            binding.editTextPhoneNumber.text.toString(),
            binding.countryPhoneCodePicker.selectedCountryNameCode ?: "IQ"
        )

        if (phone != selectedAddress.telephone) {
            selectedAddress.telephone = phone
        }

        // Both keys are lowercased for a case-insensitive match, and both are null when there is
        // no location model.
        val regionCodeFromModel = selectedLocationModel?.regionCode?.lowercase(Locale.ROOT)
        val cityFromModel = selectedLocationModel?.city?.lowercase(Locale.ROOT)

        val regionNew: Region? =
            countryNew?.availableRegions?.find { region: Region ->
                val code = region.regionCode.lowercase(Locale.ROOT)
                // A region matches on its code equal to the model's region code or city, or on its
                // name equal to the city. For example, city "north" matches a region named "North"
                // even when the region codes differ.
                code == regionCodeFromModel ||
                        code == cityFromModel ||
                        region.region?.lowercase(Locale.ROOT) == cityFromModel
            } ?: run {
                // The first country that has DEFAULT_REGION_ID decides
                var fallbackRegion: Region? = null
                // A later country does not replace a region already found.
                for (country in countryList) {
                    fallbackRegion = fallbackRegion ?: country.availableRegions.find { region ->
                        region.regionId == DEFAULT_REGION_ID
                    }
                }
                fallbackRegion
            }

        // Region and regionId are replaced together, and only when a region was resolved, so the
        // stored pair survives an empty countryList.
        if (regionNew != null && regionNew != selectedAddress.region) {
            selectedAddress.region = regionNew
            selectedAddress.regionId = regionNew.regionId!!
        }

        // The stored street is kept only when the model has no street name and the stored list is
        // non-empty; otherwise it becomes a single entry. For example, no model and an empty
        // stored street gives [""].
        val street: MutableList<String> =
            if (selectedLocationModel?.streetName.isNullOrEmpty() && selectedAddress.street.isNotEmpty()) {
                selectedAddress.street
            } else {
                mutableListOf(selectedLocationModel?.streetName ?: "")
            }

        if (street != selectedAddress.street) {
            selectedAddress.street = street
        }

        Log.d("SELECTED_ADDRESS_POINT", "latitude 1 = ${selectedLocationModel?.latitude}")
        // The sources are tried in order: the model, then the extension value unless it is 0.0,
        // then the parsed "latitude" custom attribute, then 0.0. For example, an extension value
        // of 0.0 and a custom value of "33.1" gives 33.1.
        val latitudeNew: Double = selectedLocationModel?.latitude
            ?: selectedAddress.extensionAttributes?.latitude?.takeIf { it != 0.0 }
            ?: selectedAddress.customAttributes?.firstOrNull { attribute ->
                attribute.code == "latitude"
            }?.value?.toDoubleOrNull()
            ?: 0.0
        Log.d("SELECTED_ADDRESS_POINT", "latitude 2 = ${latitudeNew}")

        Log.d("SELECTED_ADDRESS_POINT", "longitude 1 = ${selectedLocationModel?.longitude}")
        val longitudeNew: Double = selectedLocationModel?.longitude
            ?: selectedAddress.extensionAttributes?.longitude?.takeIf { it != 0.0 }
            ?: selectedAddress.customAttributes?.firstOrNull { attribute ->
                attribute.code == "longitude"
            }?.value?.toDoubleOrNull()
            ?: 0.0
        Log.d("SELECTED_ADDRESS_POINT", "longitude 2 = ${longitudeNew}")

        // The custom attributes are replaced outright by these three entries, so any other custom
        // attribute on the address is dropped.
        selectedAddress.customAttributes = mutableListOf<Address.CustomAttribute>().apply {
            add(Address.CustomAttribute("latitude", latitudeNew.toString()))
            add(Address.CustomAttribute("longitude", longitudeNew.toString()))
            add(Address.CustomAttribute("shipping_note", binding.editDeliveryNote.text.toString()))
        }
        // The same three values are mirrored into the extension attributes, which setAddressInfo
        // reads first on the next load.
        selectedAddress.extensionAttributes = Address.AddressExtensionAttr(
            latitude = latitudeNew,
            longitude = longitudeNew,
            sippingNote = binding.editDeliveryNote.text.toString()
        )

        // The city only changes when a location model supplies one.
        val city = selectedLocationModel?.city
        if (city != null && city != selectedAddress.city) {
            selectedAddress.city = city
        }
        // A single checkbox drives both the billing and the shipping default.
        selectedAddress.defaultBilling = binding.setAsDefault.isChecked
        selectedAddress.defaultShipping = binding.setAsDefault.isChecked
        val firstname = binding.editFirstname.text
        // The names and company are only overwritten when non-empty, so clearing company keeps the
        // old value. Clearing a name still fails validAddress, which checks the field itself.
        if (!firstname.isNullOrEmpty() && firstname.toString() != selectedAddress.firstname) {
            selectedAddress.firstname = firstname.toString()
        }
        val lastname = binding.editLastname.text
        if (!lastname.isNullOrEmpty() && lastname.toString() != selectedAddress.lastname) {
            selectedAddress.lastname = lastname.toString()
        }
        val company = binding.editCompany.text
        if (!company.isNullOrEmpty() && company.toString() != selectedAddress.company) {
            selectedAddress.company = company.toString()
        }
        // This returns the same mutated instance it was given, not a copy.
        return selectedAddress
    }

    /**
     * Builds a new Address from the form and location model, or returns null when no region
     * resolves. That happens, for example, while countryList is empty, because both the matched
     * region and the fallback need loaded countries.
     */
    private fun createAddress(): Address? {
        val countryName: String? =
            selectedLocationModel?.country
                ?: binding.countryPhoneCodePicker.selectedCountryName

        val country: Country? = countryList.find { c ->
            c.name.lowercase(Locale.ROOT) == countryName?.lowercase(Locale.ROOT)
        } ?: countryList.firstOrNull()

        val phone = getPhoneNumberWithCountryCode2(
            requireContext(),
            binding.editTextPhoneNumber.text.toString(),
            binding.countryPhoneCodePicker.selectedCountryNameCode ?: "IQ"
        )

        val regionCodeFromModel = selectedLocationModel?.regionCode?.lowercase(Locale.ROOT)
        val cityFromModel = selectedLocationModel?.city?.lowercase(Locale.ROOT)

        val region = country?.availableRegions?.find { r ->
            val code = r.regionCode.lowercase(Locale.ROOT)
            code == regionCodeFromModel ||
                    code == cityFromModel ||
                    r.region?.lowercase(Locale.ROOT) == cityFromModel
        }

        // The first country that has DEFAULT_REGION_ID decides
        var fallbackRegion: Region? = null
        // The fallback is computed even when a matched region exists, and it is only used if that
        // match is null.
        for (c in countryList) {
            fallbackRegion = fallbackRegion ?: c.availableRegions.find { r ->
                r.regionId == DEFAULT_REGION_ID
            }
        }

        val chosenRegion = region ?: fallbackRegion

        // Arguments are evaluated in order, so the function returns null at region before
        // countryId is reached. Past that point chosenRegion is non-null, and regionId falls back
        // to DEFAULT_REGION_ID only when the region has no id. Unlike the edit path, missing
        // coordinates stay null and no custom attributes are set.
        return Address(
            extensionAttributes = Address.AddressExtensionAttr(
                latitude = selectedLocationModel?.latitude,
                longitude = selectedLocationModel?.longitude,
                sippingNote = binding.editDeliveryNote.text.toString()
            ),
            street = mutableListOf(
                selectedLocationModel?.streetName ?: ""
            ),
            region = chosenRegion ?: return null,
            regionId = chosenRegion.regionId ?: DEFAULT_REGION_ID,
            countryId = country?.id ?: "IQ",
            id = null,
            email = null,
            postcode = selectedLocationModel?.postalCode,
            telephone = phone,
            city = selectedLocationModel?.city,
            firstname = binding.editFirstname.text.toString(),
            lastname = binding.editLastname.text.toString(),
            company = binding.editCompany.text.toString(),
            defaultShipping = binding.setAsDefault.isChecked
        )
    }

    /**
     * Identifies this screen to the checkout flow as the address step.
     */
    override fun getPhase(): CheckoutPhase.Phase {
        return CheckoutPhase.Phase.ADDRESS
    }
}
