/*
 * Shows the user's saved addresses in a full-screen bottom dialog during checkout and reports the
 * chosen address to a listener. The address list comes from the activity-scoped user view model.
 * Its observer fills the adapter, puts default shipping addresses first and preselects one, or
 * starts the add flow when the list is empty. Adding starts with a map picker child dialog, and
 * the location picked there feeds an add/edit child dialog; editing opens that editor directly.
 * Both child dialogs report back through listeners that either refresh the list or finish the
 * selection, and the adapter outlives the view so that onPause can save the scroll state that a
 * rebuilt view restores.
 */
package com.talrovik.app

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.talrovik.app.databinding.FragmentCheckoutAddressListDialogBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Store
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.checkout.SelectedLocationModel
import com.talrovik.app.ui.profile.addressbook.AddressBookAdapter
import com.talrovik.app.ui.profile.addressbook.AddressTypeEnum
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory

class CheckoutAddressListDialogFragment : DialogFragment() {

    private var _binding: FragmentCheckoutAddressListDialogBinding? = null
    /**
     * Valid only while the view exists; the non-null assertion throws if this is read outside that
     * span.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity; the factory is used only when none exists yet.
     */
    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }
    private val countryViewModel: CountryViewModel by activityViewModels {
        CountryViewModelFactory(CountryRepository())
    }
    /**
     * The address the choose button confirms. The adapter's tap callback, the list observer and
     * the editor listener set it, and it is cleared while the editor is open.
     */
    private var selectedAddress: Address? = null
    private var addressSelectionListener: AddressSelectionListener? = null
    private var addressList: ArrayList<Address>? = null
    /**
     * Held so that a later navigation or a listener callback can dismiss the current child dialog
     * before replacing it.
     */
    private var checkoutMapLocationDialogFragment: CheckoutMapLocationDialogFragment? =
        null
    private var checkoutAddEditAddressDialogFragment: CheckoutAddEditAddressDialogFragment? =
        null

    // Saved state of the recyclerview's layout manager
    private var recyclerListStatus: Bundle? = null

    /**
     * Kept across view re-creation so the list and its selection survive; initView builds it only
     * once.
     */
    private var adapter: AddressBookAdapter? = null

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back presses are consumed and ignored
        }
    }

    companion object {
        const val TAG = "CheckoutAddressListDialogFragment"
        /**
         * The listener is kept only in a field. A fragment that the system recreates through the
         * no-arg constructor would have a null listener, so it closes in onCreate.
         */
        fun newInstance(
            listener: AddressSelectionListener,
        ): CheckoutAddressListDialogFragment {
            return CheckoutAddressListDialogFragment().apply {
                this.addressSelectionListener = listener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What newInstance set lives in fields that a dialog rebuilt by the system lacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCheckoutAddressListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is enabled from the start and is tied to this fragment's lifecycle, so it
        // swallows every back press while the fragment is started.
        backPressedCallback.remove()
        // Removing first keeps a single registration when onAttach runs again from the map
        // listener. Adding it anew makes it the most recently added callback, which the dispatcher
        // tries before older ones.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setDialogWindowConfig()
        initView()
        observeEvent()
    }

    private fun setDialogWindowConfig() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val window = dialog?.window!!
        window.attributes = window.attributes.apply {
            gravity = Gravity.BOTTOM
            // The OR sets the dim-behind bit and keeps every other window flag.
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        dialog?.window?.attributes?.windowAnimations =
            R.style.slide_from_bottom
    }

    private fun observeEvent() {
        userViewModel.addressesLiveData.observe(viewLifecycleOwner) {
            // A null or empty list leaves nothing to choose from, so the empty state shows and the
            // add flow starts at once with the map picker.
            if (it.isNullOrEmpty()) {
                binding.emptyContainer.visible()
                navigateToAddOrEditAddress()
                binding.chooseAddressBtn.gone()
            } else {
                binding.emptyContainer.gone()
                binding.chooseAddressBtn.visible()
                @Suppress("UNCHECKED_CAST")
                addressList = it as ArrayList<Address>
                addressList?.let { addressList ->
                    if (addressList.size > 1)
                        // Sorting the boolean in descending order puts true first, and the sort is
                        // stable, so [A false, B true, C false] becomes [B, A, C].
                        addressList.sortByDescending { it.defaultShipping }
                    // The preselection below is null when no address is a default shipping one,
                    // which leaves the choose button inert until an item is tapped.
                    adapter?.addList(addressList)

                    // Setting default selected address
                    selectedAddress = addressList.firstOrNull { it.defaultShipping }
                }
            }
        }

        // After a save succeeds, the adapter highlight moves to the remembered selection and any
        // open editor closes.
        userViewModel.addAddressSuccessLiveData.observe(viewLifecycleOwner) {
            selectedAddress?.let {
                adapter?.setSelectedAddress(it)
            }
            checkoutAddEditAddressDialogFragment?.dismiss()
        }
    }

    private fun initView() {
        // On a rebuilt view the existing adapter is reused, and restoreRecyclerState reattaches it
        // with the saved scroll position.
        if (adapter == null) {
            // The country list is read once here; if its LiveData has no value yet, the adapter
            // gets an empty list that this fragment never updates.
            adapter = AddressBookAdapter(
                AddressTypeEnum.CHECKOUT_ADDRESS,
                countryViewModel.countryListLiveData.value ?: emptyList(),
                onSelectAddress = { address ->
                    selectedAddress = address
                },
                onEditAddress = { address ->
                    navigateToAddOrEditAddress(address)
                }
            )

            binding.recyclerView.adapter = adapter
        } else
            restoreRecyclerState()

        binding.chooseAddressBtn.setOnClickListener {
            // With no selection the tap does nothing. Otherwise the address goes to addAddress
            // with both default flags set and is then handed to the listener, which decides
            // whether this dialog closes.
            selectedAddress?.let {
                // Set address as default billing and shipping address after selection
                it.defaultBilling = true
                it.defaultShipping = true

                userViewModel.addAddress(it)
                addressSelectionListener?.onAddressSelected(it)
            }
        }

        binding.btnAddNewAddress.setOnClickListener {
            navigateToAddOrEditAddress()
        }

        binding.btnClose.setOnClickListener {
            // The dialog does not dismiss itself here; closing is up to the listener.
            addressSelectionListener?.onCancel()
        }

        binding.btnAddNewAddress2.setOnClickListener {
            navigateToAddOrEditAddress()
        }
    }

    private fun navigateToAddOrEditAddress(addressToEdit: Address? = null) {
        // An existing address goes straight to the editor, while a new one first needs a location
        // from the map picker.
        if (addressToEdit != null)
            navigateToEditAddressList(addressToEdit, null)
        else
            navigateToSelectLocationOnMap()
    }

    private fun navigateToSelectLocationOnMap() {
        // Any previous picker is dismissed so only one is on screen. The new one is shown from the
        // child fragment manager, so it belongs to this dialog.
        checkoutMapLocationDialogFragment?.dismiss()
        checkoutMapLocationDialogFragment =
            CheckoutMapLocationDialogFragment.newInstance(
                null, false, null, null,
                object : MapSelectionListener {
                    override fun onLocationSelected(selectedLocation: SelectedLocationModel) {
                        // Each callback re-runs onAttach to put this fragment's back callback on
                        // top again before the picker goes away. Here the editor opens with the
                        // picked location before the picker is dismissed.
                        onAttach(requireContext())
                        navigateToEditAddressList(null, selectedLocation)
                        checkoutMapLocationDialogFragment?.dismiss()
                    }

                    override fun onStoreSelected(store: Store) {
                        // Choosing a store only closes the picker; no address is created.
                        onAttach(requireContext())
                        checkoutMapLocationDialogFragment?.dismiss()
                    }

                    override fun onCancel() {
                        onAttach(requireContext())
                        checkoutMapLocationDialogFragment?.dismiss()
                    }
                })
        checkoutMapLocationDialogFragment?.isCancelable = true
        checkoutMapLocationDialogFragment?.show(
            childFragmentManager, "CheckoutMapLocationDialogFragment"
        )
    }

    private fun navigateToEditAddressList(
        addressToEdit: Address?,
        selectedLocation: SelectedLocationModel?
    ) {
        // The current selection is parked and cleared, so the choose button is inert while the
        // editor is open; only onCancel and onEditAddress set it again.
        val previousSelection = selectedAddress
        selectedAddress = null
        checkoutAddEditAddressDialogFragment?.dismiss()
        checkoutAddEditAddressDialogFragment =
            CheckoutAddEditAddressDialogFragment.newInstance(
                addressToEdit,
                selectedLocation,
                object : AddressAddEditListener {
                    override fun onAddressDeleted() {
                        checkoutAddEditAddressDialogFragment?.dismiss()
                    }

                    override fun onCancel() {
                        // Cancelling restores the selection from before the editor opened.
                        selectedAddress = previousSelection
                        checkoutAddEditAddressDialogFragment?.dismiss()
                    }

                    override fun onSuccess() {
                        // Reloading the addresses lets the list observer rebuild the list and pick
                        // the default shipping address again.
                        userViewModel.getAddresses()
                        checkoutAddEditAddressDialogFragment?.dismiss()
                    }

                    override fun onAddAddress(address: Address) {
                        userViewModel.getAddresses()
                        checkoutAddEditAddressDialogFragment?.dismiss()
                    }

                    override fun onEditAddress(address: Address) {
                        // An edit that made the address the default shipping one completes the
                        // checkout choice at once. Otherwise the edited address is reselected and
                        // the list reloaded, and a new list value will reset the selection to its
                        // first default address.
                        if (address.defaultShipping) {
                            selectedAddress = address
                            addressSelectionListener?.onAddressSelected(address)
                        } else {
                            selectedAddress = addressToEdit
                            userViewModel.getAddresses()
                        }
                        checkoutAddEditAddressDialogFragment?.dismiss()
                    }
                })
        checkoutAddEditAddressDialogFragment?.isCancelable = true
        checkoutAddEditAddressDialogFragment?.show(
            childFragmentManager,
            "CheckoutAddEditAddressDialogFragment"
        )
    }

    override fun onPause() {
        // save existing scroll position
        super.onPause()
        // A fresh Bundle on each pause holds only the latest layout manager state. onPause comes
        // before the view is destroyed, so the state matches the list last shown.
        recyclerListStatus = Bundle()
        val listState = binding.recyclerView.layoutManager?.onSaveInstanceState()
        recyclerListStatus?.putParcelable("SHIPPING_KEY_RECYCLER_STATE", listState)
    }

    private fun restoreRecyclerState() {
        if (recyclerListStatus != null) {
            val listState = binding.recyclerView.layoutManager

            // API 33 added the typed getParcelable, and older versions need the deprecated untyped
            // call.
            if (Build.VERSION.SDK_INT >= 33) {
                listState?.onRestoreInstanceState(
                    recyclerListStatus?.getParcelable(
                        "SHIPPING_KEY_RECYCLER_STATE",
                        Parcelable::class.java
                    )
                )
            } else {
                @Suppress("DEPRECATION")
                listState?.onRestoreInstanceState(
                    recyclerListStatus?.getParcelable("SHIPPING_KEY_RECYCLER_STATE")
                )
            }

            // The rebuilt RecyclerView has no adapter yet, so the kept adapter is attached here
            // after the state is restored.
            binding.recyclerView.adapter = adapter
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Runs when the dialog itself is cancelled and reports the same cancel as the close
        // button.
        addressSelectionListener?.onCancel()
    }
}
