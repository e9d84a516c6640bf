/*
 * Shows the user's saved addresses in a list fed by the activity-scoped UserViewModel, with
 * default-shipping addresses first and an empty-state container when there are none. The adapter
 * is created once and reused when the view is rebuilt; onPause saves the layout manager's scroll
 * state, which restoreRecyclerState applies to the new RecyclerView. Adding an address goes
 * through two dialogs in order: a map picker, whose chosen location then opens the add/edit
 * dialog. Editing opens the add/edit dialog directly with the existing address.
 */
package com.talrovik.app.ui.profile.addressbook

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.talrovik.app.AddressAddEditListener
import com.talrovik.app.AddressBookAddEditAddressDialogFragment
import com.talrovik.app.AddressMapLocationDialogFragment
import com.talrovik.app.MapSelectionListener
import com.talrovik.app.databinding.FragmentAddressBookBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Store
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.BaseFragment
import com.talrovik.app.ui.IMainFragment
import com.talrovik.app.ui.checkout.SelectedLocationModel
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.manageProgressDialog
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory

class AddressBookFragment : BaseFragment<FragmentAddressBookBinding>(), IMainFragment {

    override fun getInflateOnBreadingBinding(): (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentAddressBookBinding = FragmentAddressBookBinding::inflate

    override fun isBackable(): Boolean = true

    override fun isActionBarShowed(): Boolean = false

    /**
     * Outlives the view; onViewCreated uses its nullness to choose between first setup and
     * restoring.
     */
    private var addressBookAdapter: AddressBookAdapter? = null
    private var addressList: ArrayList<Address>? = null
    /**
     * Kept so an open dialog can be dismissed before a new one is shown, and so the listener
     * callbacks can close it.
     */
    private var checkoutAddEditAddressDialogFragment: AddressBookAddEditAddressDialogFragment? = null
    private var mapLocationDialogFragment: AddressMapLocationDialogFragment? = null

    /**
     * Countries are read only once, when the adapter is built.
     */
    private val countryViewModel: CountryViewModel by activityViewModels {
        CountryViewModelFactory(CountryRepository())
    }

    val userViewModel: UserViewModel by activityViewModels {
        UserViewModelFactory(requireContext(), UserRepository())
    }

    /**
     * Null until the first onPause, and restoreRecyclerState does nothing while it is null.
     */
    private var recyclerListStatus: Bundle? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handle back button click
        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Only the first view creation builds the adapter; later ones, such as returning from the
        // back stack, reuse it.
        if (addressBookAdapter == null) {
            initRecyclerView()
        } else {
            restoreRecyclerState()
        }

        userViewModel.progress.observe(viewLifecycleOwner) { isLoading ->
            manageProgressDialog(isLoading)
        }

        // The cast assumes the emitted list is an ArrayList, and the sort below reorders that same
        // list object.
        userViewModel.addressesLiveData.observe(viewLifecycleOwner) { addresses ->
            addressList = addresses as ArrayList<Address>

            // Lists of zero or one entries are not sorted. Sorting by a Boolean descending puts
            // true first and is stable, so [B(false), A(true), C(false)] becomes [A, B, C].
            addressList?.takeIf { it.size > 1 }?.apply {
                sortByDescending { it.defaultShipping }
            }

            // The adapter receives the list even when it is empty; a null list skips the adapter
            // and shows the empty view.
            addressList?.let {
                addressBookAdapter?.addList(it)
                if (it.isEmpty()) {
                    showEmptyView()
                } else {
                    binding.emptyContainer.gone()
                }
            } ?: showEmptyView()
        }

        binding.btnAddNewAddress.setOnClickListener { navigateToSelectLocationOnMap() }
        binding.btnAddNewAddress2.setOnClickListener { navigateToSelectLocationOnMap() }
    }

    private fun showEmptyView() {
        binding.emptyContainer.visible()
    }

    private fun initRecyclerView() {
        if (addressBookAdapter == null) {
            // If countries have not loaded yet, the adapter gets an empty country list and is not
            // updated here later.
            addressBookAdapter = AddressBookAdapter(
                addressType = AddressTypeEnum.ADDRESS_BOOK,
                countryList = countryViewModel.countryListLiveData.value ?: emptyList(),
                onSelectAddress = { address ->
                    address?.defaultShipping = true
                    address?.defaultBilling = true
                    address?.let { userViewModel.addAddress(it) }
                },
                onEditAddress = { address ->
                    address?.let { navigateToEditAddressList(it, null) }
                }
            )
            binding.recyclerView.adapter = addressBookAdapter
        }
    }

    private fun restoreRecyclerState() {
        recyclerListStatus?.let {
            // API 33 and up use the typed getParcelable overload; older versions use the untyped
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                binding.recyclerView.layoutManager?.onRestoreInstanceState(it.getParcelable("ADDRESS_BOOK_KEY_RECYCLER_STATE", Parcelable::class.java))
            } else {
                binding.recyclerView.layoutManager?.onRestoreInstanceState(it.getParcelable("ADDRESS_BOOK_KEY_RECYCLER_STATE"))
            }
            binding.recyclerView.apply {
                // Calls the fragment's postponeEnterTransition; the pre-draw listener resumes the
                // transition once the restored list is about to draw, and returning true lets that
                // draw go ahead.
                postponeEnterTransition()
                viewTreeObserver.addOnPreDrawListener {
                    startPostponedEnterTransition()
                    true
                }
                // The recreated RecyclerView has no adapter yet, so the kept one is attached
                // again.
                adapter = addressBookAdapter
                // The empty state is chosen from the adapter's current item count, before the
                // LiveData observer emits again.
                if (adapter?.itemCount ?: 0 > 0) {
                    binding.emptyContainer.gone()
                } else {
                    showEmptyView()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Each pause stores a fresh Bundle that holds only the layout manager's state.
        recyclerListStatus = Bundle()
        val listState = binding.recyclerView.layoutManager?.onSaveInstanceState()
        recyclerListStatus?.putParcelable("ADDRESS_BOOK_KEY_RECYCLER_STATE", listState)
    }

    private fun navigateToEditAddressList(addressToEdit: Address?, selectedLocation: SelectedLocationModel?) {
        // Dismissing first keeps only one add/edit dialog open and tracked.
        checkoutAddEditAddressDialogFragment?.dismiss()

        checkoutAddEditAddressDialogFragment = AddressBookAddEditAddressDialogFragment.newInstance(
            address = addressToEdit,
            selectedLocation = selectedLocation,
            listener = object : AddressAddEditListener {
                override fun onAddAddress(address: Address) {
                    checkoutAddEditAddressDialogFragment?.dismiss()
                }

                override fun onEditAddress(address: Address) {
                    checkoutAddEditAddressDialogFragment?.dismiss()
                }

                override fun onAddressDeleted() {
                    // Only a deletion reloads the addresses, via getAddresses(true); the other
                    // outcomes just close the dialog.
                    userViewModel.getAddresses(true)
                    checkoutAddEditAddressDialogFragment?.dismiss()
                }

                override fun onCancel() {
                    checkoutAddEditAddressDialogFragment?.dismiss()
                }

                override fun onSuccess() {
                    checkoutAddEditAddressDialogFragment?.dismiss()
                }
            }
        )
        checkoutAddEditAddressDialogFragment?.isCancelable = true
        checkoutAddEditAddressDialogFragment?.show(
            requireActivity().supportFragmentManager,
            "AddressBookAddEditAddressDialogFragment"
        )
    }

    private fun navigateToSelectLocationOnMap() {
        mapLocationDialogFragment?.dismiss()

        mapLocationDialogFragment = AddressMapLocationDialogFragment.newInstance(
            address = null,
            storeSelection = false,
            latitude = null,
            longitude = null,
            listener = object : MapSelectionListener {
                override fun onLocationSelected(selectedLocation: SelectedLocationModel) {
                    // dismissAllowingStateLoss lets the map dialog close even after the activity
                    // state has been saved.
                    mapLocationDialogFragment?.dismissAllowingStateLoss()
                    // A null address with the chosen location opens the dialog for a new address.
                    navigateToEditAddressList(null, selectedLocation)
                }

                // Store selection is turned off by storeSelection = false, so this callback only
                // closes the dialog.
                override fun onStoreSelected(store: Store) {
                    mapLocationDialogFragment?.dismissAllowingStateLoss()
                }

                override fun onCancel() {
                    mapLocationDialogFragment?.dismissAllowingStateLoss()
                }

            }
        )
        mapLocationDialogFragment?.isCancelable = true
        mapLocationDialogFragment?.show(
            requireActivity().supportFragmentManager,
            "AddressMapLocationDialogFragment"
        )
    }


}
