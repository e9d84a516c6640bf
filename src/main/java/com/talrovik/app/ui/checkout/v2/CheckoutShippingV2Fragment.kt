/*
 * Runs the shipping step of checkout. The user picks a shipping method from a list, then either a
 * delivery address or, for the "clickandcollect" carrier, a pickup store. The continue button
 * stays disabled until that pair is complete. Data comes from activity-scoped view models:
 * observers set up in observeEvents react to addresses, shipping methods, stores and totals, while
 * the adapter click callback and the dialog listeners change the selected method, address and
 * store fields. Most of these changes end in validate, which recomputes the button state from
 * enableOrder. navigateToPayment passes the chosen method, a fixed cash-on-delivery payment
 * method, the store and the address to the payment step.
 */
package com.talrovik.app.ui.checkout.v2

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.talrovik.app.AddressAddEditListener
import com.talrovik.app.AddressSelectionListener
import com.talrovik.app.CheckoutAddEditAddressDialogFragment
import com.talrovik.app.CheckoutAddressListDialogFragment
import com.talrovik.app.CheckoutMapLocationDialogFragment
import com.talrovik.app.MapSelectionListener
import com.talrovik.app.R
import com.talrovik.app.databinding.FragmentCheckoutShippingV2Binding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.repository.settings.SettingsRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.response.ShippingInfoResponse
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.ui.checkout.CheckoutPhase
import com.talrovik.app.ui.dialogs.CustomWarningDialog
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.settings.SettingsViewModel
import com.talrovik.app.viewmodel.settings.SettingsViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory
import com.faltenreich.skeletonlayout.Skeleton
import com.faltenreich.skeletonlayout.applySkeleton

/**
 * Checkout shipping step (v2).
 */
class CheckoutShippingV2Fragment :
    BaseFragment<FragmentCheckoutShippingV2Binding>(),
    CheckoutPhase {

    /**
     * Created once in initView and kept when the view is rebuilt. A non-null adapter tells
     * initView that the view is being recreated, so it restores the scroll state instead of
     * showing the skeleton again.
     */
    private var adapter: ShippingMethodAdapter? = null

    /**
     * Layout manager state captured in onPause. restoreRecyclerState reads it back when the view
     * is rebuilt with an existing adapter.
     */
    private var recyclerListStatus: Bundle? = null
    /**
     * Placeholder rows over the method list, replaced by the real items once
     * onShippingMethodsLoaded receives a list.
     */
    private var skeleton: Skeleton? = null
    private var countryList: List<Country> = ArrayList()

    /**
     * Delivery address for carriers other than pickup. enableOrder requires it whenever the
     * selected method does not need a store.
     */
    var selectedAddress: Address? = null
    /**
     * Fallback address: the first address flagged defaultShipping, otherwise the first address.
     * navigateToPayment sends it when selectedAddress is null.
     */
    var defaultAddress: Address? = null
    /**
     * Seeded from navigation arguments in onCreate and replaced by adapter clicks. It is cleared
     * whenever the address list arrives empty.
     */
    var selectedShippingMethod: ShippingMethod? = null
    /**
     * Pickup store for click-and-collect. The adapter callback clears it when another carrier is
     * chosen, so a stale store is not passed on.
     */
    var selectedStore: Store? = null
    /**
     * Latest totals emitted by cartViewModel; this class only stores the value.
     */
    private var currentShippingInfo: ShippingInfoResponse? = null

    /**
     * activityViewModels scopes these view models to the host activity, so the other checkout
     * screens in that activity share the same instances and their LiveData values.
     */
    val settingsViewModel by activityViewModels<SettingsViewModel> {
        SettingsViewModelFactory(requireActivity(), SettingsRepository())
    }
    private val countryViewModel by activityViewModels<CountryViewModel> {
        CountryViewModelFactory(CountryRepository())
    }
    val userViewModel by activityViewModels<UserViewModel> {
        UserViewModelFactory(requireContext(), UserRepository())
    }
    val cartViewModel by activityViewModels<CartViewModel> {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }

    companion object {
        enum class STEP { SHIPPING, PAYMENT }
    }

    override fun getInflateOnBreadingBinding(): (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentCheckoutShippingV2Binding =
        FragmentCheckoutShippingV2Binding::inflate

    /**
     * Reports this screen as the shipping phase to code that reads CheckoutPhase.
     */
    override fun getPhase(): CheckoutPhase.Phase = CheckoutPhase.Phase.SHIPPING

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registers a back callback tied to this fragment's lifecycle that finishes the whole activity
     * instead of popping the navigation stack. onResume and every dialog listener register it
     * again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A method or store passed as an argument preselects that choice; null arguments leave the
        // fields unchanged. initView later highlights the method in the adapter.
        val args = CheckoutShippingV2FragmentArgs.fromBundle(requireArguments())
        args.shippingMethod?.let { selectedShippingMethod = it }
        args.store?.let { selectedStore = it }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })
        // Watches this back stack entry's saved state for an address posted under "edit_address"
        // by another destination. Old observers are removed first, so repeated onResume calls do
        // not stack them. The key is removed after use, so the edit dialog opens once per posted
        // address.
        findNavController().currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Address>("edit_address")
            ?.also { it.removeObservers(viewLifecycleOwner) }
            ?.observe(viewLifecycleOwner) { address ->
                address?.let {
                    navigateToEditAddressList(it)
                    findNavController().currentBackStackEntry?.savedStateHandle
                        ?.remove<Address>("edit_address")
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. initView creates the adapter before any observer can deliver shipping
        // methods into it, and the observers are attached before the address and store requests
        // are sent.
        initView()
        observeEvents()
        getAddresses(true)
        getStores()

        // Select cash on delivery as the default payment method
        val cartQuoteId = PreferencesManager.getInstance().cartQuoteId
        if (cartQuoteId != null) {
            cartViewModel.selectPaymentMethod2(
                PreferencesManager.getInstance().token.accessToken ?: "",
                PaymentMethod.PaymentMethodType.cashondelivery.code,
                "0",
                selectedAddress,
                selectedShippingMethod,
                cartQuoteId
            )
        }
    }


    /**
     * Kept so that each new dialog dismisses the previous one before showing; the same applies to
     * the map and edit dialog fields below.
     */
    private var addressListDialogFragment: CheckoutAddressListDialogFragment? = null


    private var checkoutMapLocationDialogFragment: CheckoutMapLocationDialogFragment? = null

    private var thumbView: View? = null

    private var checkoutAddEditAddressDialogFragment: CheckoutAddEditAddressDialogFragment? = null

    private var alertDialogFragment: CustomWarningDialog? = null


    private fun initView() {
        hideAddressContainer()

        binding.shippingContinueBtn.apply {
            setOnClickListener {
                navigateToPayment()
            }
        }

        if (adapter == null) {
            // For click-and-collect, the handler shows the remembered store. If there is none, it
            // hides the address block and opens the store map, posted to the main looper so it
            // runs after the current click handling returns. For any other carrier, it drops the
            // store, retitles the block and picks the default from the cached address list.
            adapter = ShippingMethodAdapter { method ->
                selectedShippingMethod = method
                if (selectedShippingMethod?.carrierCode == "clickandcollect") {
                    selectedStore?.let { selectStore(it) } ?: hideAddressContainer()
                    if (selectedStore == null) {
                        Handler(Looper.getMainLooper()).post {
                            navigateToStoreMapList()
                        }
                    }
                } else {
                    selectedStore = null
                    hideAddressContainer()
                    binding.shippingAddressesTitle.text =
                        getString(R.string.CHECKOUT_CONFIRM_SHIPPING_ADDRESS)
                    // Reads the cached list without a new request. An empty list makes
                    // onAddressesLoaded open the address picker.
                    val list = userViewModel.addressesLiveData.value ?: emptyList()
                    onAddressesLoaded(list)
                }
                validate()
            }
            binding.shippingMethodRecycler.adapter = adapter

            val recyclerView = binding.shippingMethodRecycler
            // Shows two shimmering skeleton rows over the recycler until the methods arrive.
            skeleton = recyclerView.applySkeleton(R.layout.shipping_method_list_skeleton, 2)
            skeleton?.showShimmer = true
            skeleton?.showSkeleton()
        } else {
            // View recreated with the surviving adapter: reattach it and restore the scroll
            // position instead of showing the skeleton again.
            restoreRecyclerState()
        }

        // A preselected method, from arguments or from a previous view, is highlighted and the
        // button state recomputed.
        selectedShippingMethod?.let {
            adapter?.setSelectedShippingMethod(it)
            validate()
        }

        // Opens the store map or the address list depending on the carrier. Does nothing while no
        // method is selected.
        binding.changeAddressBtn.setOnClickListener {
            selectedShippingMethod?.let {
                if (it.carrierCode == "clickandcollect") {
                    navigateToStoreMapList()
                } else {
                    navigateToAddressList()
                }
            }
        }

    }

    private fun observeEvents() {
        countryList = countryViewModel.countryListLiveData.value ?: emptyList()

        // An empty shipping address list resets the method, address and default, then forces the
        // address picker. Otherwise it recomputes the default and, only if a non-pickup method is
        // already chosen, selects an address through onAddressesLoaded.
        userViewModel.addressesForShippingLiveData.observe(viewLifecycleOwner) { addresses ->
            when {
                addresses.isNullOrEmpty() -> {
                    selectedShippingMethod = null
                    selectedAddress = null
                    defaultAddress = null
                    adapter?.clearShippingMethod()
                    hideAddressContainer()
                    navigateToAddressList()
                }

                else -> {
                    // Example: addresses A (not flagged) and B (defaultShipping) give B; if no
                    // address is flagged, A is chosen.
                    defaultAddress =
                        addresses.firstOrNull { it.defaultShipping } ?: addresses.firstOrNull()
                    if (selectedShippingMethod != null && selectedShippingMethod?.carrierCode != "clickandcollect")
                        onAddressesLoaded(addresses)
                }
            }
        }

        // Unlike the shipping observer, an empty list here only resets state. Because the method
        // has just been set to null, the onAddressesLoaded call below is skipped, so no picker
        // opens from this path.
        userViewModel.addressesLiveData.observe(viewLifecycleOwner) { addresses ->
            if (addresses.isNullOrEmpty()) {
                selectedShippingMethod = null
                selectedAddress = null
                adapter?.clearShippingMethod()
                hideAddressContainer()
            }
            if (selectedShippingMethod != null && selectedShippingMethod?.carrierCode != "clickandcollect")
                onAddressesLoaded(addresses)
        }

        cartViewModel.totalsLiveData.observe(viewLifecycleOwner) {
            currentShippingInfo = it
        }

        userViewModel.progress.observe(viewLifecycleOwner) {
            manageProgressDialog(it)
        }

        // Errors are passed to onError, which acts only on a 401 ApiError.
        userViewModel.error.observe(viewLifecycleOwner) {
            onError(it)
        }

        // An empty list triggers a fetch whose result comes back through this same LiveData. The
        // cast needs the emitted list to be an ArrayList, otherwise Kotlin throws
        // ClassCastException; onShippingMethodsLoaded then edits that list in place.
        cartViewModel.shippingMethodsLiveData.observe(viewLifecycleOwner) { shippingMethods ->
            if (shippingMethods.isEmpty()) {
                getShippingMethods()
            } else {
                onShippingMethodsLoaded(shippingMethods as ArrayList<ShippingMethod>)
            }
        }

        // Uses the store load only as a signal to re-render a remembered pickup store; the emitted
        // list itself is not read.
        cartViewModel.storesLiveData.observe(viewLifecycleOwner) { _ ->
            if (selectedStore != null && selectedShippingMethod?.carrierCode == "clickandcollect") {
                selectStore(selectedStore!!)
            }
        }

    }

    private fun getShippingMethods() {
        // The response arrives through shippingMethodsLiveData, observed in observeEvents.
        cartViewModel.getShippingMethods(
            PreferencesManager.getInstance().token.accessToken,
            null
        )
    }

    private fun getStores() {
        cartViewModel.getStores()
    }

    private fun getAddresses(forShipping: Boolean? = false) {
        // The request result comes back through the address LiveData observers in observeEvents.
        userViewModel.getAddresses(true)
    }

    /**
     * Removes the first "flatrate" method in place when a "freeshipping" method is present.
     * Example: [flatrate, freeshipping, X] becomes [freeshipping, X], while [flatrate, X] passes
     * unchanged. The shown list then replaces the skeleton.
     */
    private fun onShippingMethodsLoaded(shippingMethodsList: ArrayList<ShippingMethod>?) {
        shippingMethodsList?.let { methods ->
            // Hide flat rate when free shipping is offered
            val isThereFreeShippingCost =
                methods.find { it.methodCode == "freeshipping" }
            if (isThereFreeShippingCost != null) {
                val shippingFree =
                    methods.find { it.methodCode == "flatrate" }
                if (shippingFree != null) {
                    methods.remove(shippingFree)
                }
            }
            adapter?.addShippingMethodList(methods)
            skeleton?.showOriginal()
        }
    }

    /**
     * An empty list opens the picker. Otherwise each call replaces the current selection with the
     * default address (flagged or first). A null list sets defaultAddress to null and selects
     * nothing.
     */
    private fun onAddressesLoaded(addresses: List<Address>?) {
        if (addresses?.isEmpty() == true) {
            navigateToAddressList()
            return
        }
        defaultAddress = addresses?.firstOrNull { it.defaultShipping } ?: addresses?.firstOrNull()
        defaultAddress?.let { selectAddress(it) }
    }

    /**
     * Renders a pickup store in the address block and hides the edit link. A store without a
     * country id falls back to "IQ" for the name lookup.
     */
    private fun selectStore(store: Store) {
        binding.shippingAddressesTitle.text =
            getString(R.string.CHECKOUT_CONFIRM_SHIPPING_STORE_ADDRESS)
        selectedStore = store
        Log.d("selectedStore", "$store")
        showAddressContainer()
        binding.selectedAddressLayout.apply {
            addressTv.text = store.name
            cityAndCountryTv.text =
                "${store.name}, ${getCountryName(selectedStore?.countryId ?: "IQ")}"
            editAddressTv.gone()
        }
        validate()
    }

    /**
     * For a guest user, the address object is given a placeholder email built from its telephone
     * number; this changes the Address instance itself. The edit link reopens this address in the
     * edit dialog.
     */
    private fun selectAddress(address: Address) {
        Log.d("selectAddress", "$address")
        showAddressContainer()
        selectedAddress = address
        if (!PreferencesManager.getInstance().isLoggedUser)
            selectedAddress?.email = "${address.telephone}.customer@storefront.example"

        binding.selectedAddressLayout.apply {
            addressTv.text = selectedAddress?.getAddressRegionAndStreetStringV2()
            cityAndCountryTv.text =
                "${selectedAddress?.city}, ${getCountryName(selectedAddress?.countryId ?: "IQ")}"
            editAddressTv.visible()
            editAddressTv.setOnClickListener {
                selectedAddress?.let { navigateToEditAddressList(it) }
            }
        }
        validate()
    }

    /**
     * Looks the name up in the view model's current list rather than the countryList snapshot.
     * Returns "Iraq" when the list is not loaded or the id is not found.
     */
    private fun getCountryName(countryId: String): String {
        return countryViewModel.countryListLiveData.value?.find { it.id == countryId }?.name
            ?: "Iraq"
    }

    private fun validate() {
        binding.shippingContinueBtn.isEnabled = enableOrder()
    }

    /**
     * Examples: a method whose needStore() is false plus an address gives true; needStore() true
     * requires a store instead. With no method, both comparisons against null fail, so the result
     * is false.
     */
    private fun enableOrder(): Boolean {
        return (selectedAddress != null && selectedShippingMethod?.needStore() == false) ||
            (selectedShippingMethod?.needStore() == true && selectedStore != null)
    }


    private fun hideAddressContainer() {
        binding.shippingAddressesTitle.gone()
        binding.changeAddressBtn.gone()
        binding.selectedAddressLayout.shippingAddressLayout.gone()
    }

    private fun showAddressContainer() {
        binding.shippingAddressesTitle.visible()
        binding.changeAddressBtn.visible()
        binding.selectedAddressLayout.shippingAddressLayout.visible()
    }

    override fun onPause() {
        super.onPause()
        // Captures the scroll position on each pause so a rebuilt view can return to it.
        recyclerListStatus = Bundle()
        val listState = binding.shippingMethodRecycler.layoutManager?.onSaveInstanceState()
        recyclerListStatus?.putParcelable("SHIPPING_KEY_RECYCLER_STATE", listState)
    }

    private fun restoreRecyclerState() {
        recyclerListStatus?.apply {
            // API 33 and above use the typed getParcelable; older versions use the deprecated
            // form. Nothing happens when no state was saved.
            val listState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getParcelable(
                    "SHIPPING_KEY_RECYCLER_STATE",
                    Parcelable::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                this.getParcelable<Parcelable>("SHIPPING_KEY_RECYCLER_STATE")
            }
            binding.shippingMethodRecycler.layoutManager?.onRestoreInstanceState(listState)
            binding.shippingMethodRecycler.adapter = adapter
        }
    }

    /**
     * Only a 401 ApiError clears the stored tokens and starts the auth screen. All other errors
     * are ignored here.
     */
    private fun onError(apiError: Throwable?) {
        (apiError as? ApiError)?.let {
            if (it.code == 401) {
                PreferencesManager.getInstance().clearTokens()
                startActivity(Intent(requireActivity(), AuthActivity::class.java))
            }
        }
    }

    private fun navigateToPayment() {
        // Derives the default from the cached list if the observers have not set it yet.
        if (defaultAddress == null) {
            val addresses = userViewModel.addressesLiveData.value ?: emptyList()
            defaultAddress = addresses.find { it.defaultShipping } ?: addresses.firstOrNull()
        }
        // Navigates only while this destination is current and a method is chosen, so a second tap
        // after navigation does not fire the action from another destination. selectedAddress
        // takes priority over defaultAddress.
        if (findNavController().currentDestination?.id == R.id.checkoutShippingV2Fragment && selectedShippingMethod != null) {
            findNavController().navigate(
                CheckoutShippingV2FragmentDirections
                    .actionCheckoutShippingV2FragmentToCheckoutPaymentV2Fragment(
                        selectedShippingMethod!!,
                        PaymentMethod(
                            PaymentMethod.PaymentMethodType.cashondelivery.code,
                            "cashondelivery"
                        ),
                        null,
                        selectedStore,
                        selectedAddress ?: defaultAddress
                    )
            )
        }
    }

    private fun navigateToAddressList() {
        addressListDialogFragment?.dismissAllowingStateLoss()
        addressListDialogFragment =
            CheckoutAddressListDialogFragment.newInstance(object : AddressSelectionListener {
                override fun onAddressSelected(address: Address) {
                    // Calling onAttach again re-registers the back callback that finishes the
                    // activity.
                    onAttach(requireContext())
                    // The picked address is applied only while a non-pickup method is selected;
                    // otherwise the dialog just closes.
                    if (selectedShippingMethod != null && selectedShippingMethod?.carrierCode != "clickandcollect") {
                        selectedAddress = address
                        selectAddress(address)
                    }
                    if (selectedShippingMethod != null && selectedShippingMethod?.carrierCode != "clickandcollect" && selectedAddress == null) {
                        selectedShippingMethod = null
                        adapter?.clearShippingMethod()
                    }
                    addressListDialogFragment?.dismissAllowingStateLoss()
                }

                // With no addresses at all, this triggers back handling, which the registered
                // callback turns into finishing the activity. Otherwise a non-pickup method with
                // no chosen address is dropped, so the user must choose again.
                override fun onCancel() {
                    onAttach(requireContext())
                    if (userViewModel.addressesLiveData.value.isNullOrEmpty()) {
                        addressListDialogFragment?.dismissAllowingStateLoss()
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    } else {
                        if (selectedShippingMethod != null && selectedShippingMethod?.carrierCode != "clickandcollect" && selectedAddress == null) {
                            selectedShippingMethod = null
                            adapter?.clearShippingMethod()
                        }
                        addressListDialogFragment?.dismissAllowingStateLoss()
                    }
                }
            })
        addressListDialogFragment?.isCancelable = true
        addressListDialogFragment?.show(
            childFragmentManager,
            "CheckoutAddressListDialogFragment"
        )
    }


    private fun navigateToStoreMapList() {
        checkoutMapLocationDialogFragment?.dismissAllowingStateLoss()
        checkoutMapLocationDialogFragment =
            CheckoutMapLocationDialogFragment.newInstance(null, true, null, null, object : MapSelectionListener {
                override fun onStoreSelected(store: Store) {
                    onAttach(requireContext())
                    // The store is remembered even when the current method is not pickup, but it
                    // is rendered only for click-and-collect.
                    selectedStore = store
                    if (selectedStore != null && selectedShippingMethod != null && selectedShippingMethod?.carrierCode == "clickandcollect") {
                        selectedAddress
                        selectStore(selectedStore!!)
                    }
                    checkoutMapLocationDialogFragment?.dismissAllowingStateLoss()
                }

                override fun onCancel() {
                    onAttach(requireContext())
                    checkoutMapLocationDialogFragment?.dismissAllowingStateLoss()
                }
            })
        checkoutMapLocationDialogFragment?.isCancelable = true
        checkoutMapLocationDialogFragment?.show(
            childFragmentManager,
            "CheckoutMapLocationDialogFragment"
        )
    }

    /**
     * Only deleting an address reloads the address list; add, edit, success and cancel just close
     * the dialog.
     */
    private fun navigateToEditAddressList(address: Address) {
        checkoutAddEditAddressDialogFragment?.dismissAllowingStateLoss()
        checkoutAddEditAddressDialogFragment =
            CheckoutAddEditAddressDialogFragment.newInstance(address, null, object : AddressAddEditListener {
                override fun onAddAddress(address: Address) {
                    onAttach(requireContext())
                    checkoutAddEditAddressDialogFragment?.dismissAllowingStateLoss()
                }

                override fun onEditAddress(address: Address) {
                    onAttach(requireContext())
                    checkoutAddEditAddressDialogFragment?.dismissAllowingStateLoss()
                }

                override fun onAddressDeleted() {
                    onAttach(requireContext())
                    getAddresses()
                    checkoutAddEditAddressDialogFragment?.dismissAllowingStateLoss()
                }

                override fun onCancel() {
                    onAttach(requireContext())
                    checkoutAddEditAddressDialogFragment?.dismissAllowingStateLoss()
                }

                override fun onSuccess() {
                    onAttach(requireContext())
                    checkoutAddEditAddressDialogFragment?.dismissAllowingStateLoss()
                }

            })
        checkoutAddEditAddressDialogFragment?.isCancelable = true
        checkoutAddEditAddressDialogFragment?.show(
            childFragmentManager,
            "CheckoutAddEditAddressDialogFragment"
        )
    }


}
