/*
 * Shows a list of addresses in a RecyclerView in one of two layouts, chosen once by the
 * AddressTypeEnum passed in: an address book row with a set-default button, or a checkout row that
 * marks one address as selected. The owner supplies data through addList and may pick the selected
 * address with setSelectedAddress, and both redraw every row. Clicks report back through
 * onSelectAddress and onEditAddress. Checkout rows also write the shared defaultShippingAddress
 * field, which decides which row shows as selected.
 */
package com.talrovik.app.ui.profile.addressbook

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.databinding.CheckoutAddressListItemBinding
import com.talrovik.app.databinding.ListItemAddressBookAdditionalItemBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Country
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible

class AddressBookAdapter(
    private val addressType: AddressTypeEnum,
    private val countryList: List<Country>,
    private val onSelectAddress: (address: Address?) -> Unit,
    private val onEditAddress: (address: Address?) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var addressList: ArrayList<Address>? = null
    /**
     * When set, the checkout rows highlight this address instead of following each address's own
     * defaultShipping flag.
     */
    private var defaultShippingAddress: Address? = null
    fun setSelectedAddress(address: Address) {
        this.defaultShippingAddress = address
        notifyDataSetChanged()
    }

    fun addList(list: ArrayList<Address>) {
        // Keeps a reference to the caller's list, so later changes to that list show only after
        // another notify call.
        this.addressList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The layout depends on the adapter's addressType, not on the item, so every row uses the
        // same holder class, and onBindViewHolder relies on that when it casts.
        return when (addressType) {
            AddressTypeEnum.ADDRESS_BOOK -> AddressBookViewHolder(
                ListItemAddressBookAdditionalItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> CheckoutAddressViewHolder(
                CheckoutAddressListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (addressType) {
            AddressTypeEnum.ADDRESS_BOOK -> {
                with(holder as AddressBookViewHolder) {
                    bind(
                        addressList?.get(position),
                        onSelectAddress = onSelectAddress,
                        onEditAddress = onEditAddress
                    )
                }
            }
            else -> {
                with(holder as CheckoutAddressViewHolder) {
                    bind(
                        addressList?.get(position),
                        onSelectAddress = onSelectAddress,
                        onEditAddress = onEditAddress
                    )
                }
            }
        }

    }

    override fun getItemCount(): Int {
        // Zero rows until addList is first called.
        return addressList?.size ?: 0
    }

    inner class AddressBookViewHolder(val binding: ListItemAddressBookAdditionalItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            address: Address?,
            onSelectAddress: (address: Address?) -> Unit,
            onEditAddress: (address: Address?) -> Unit
        ) {
            with(binding) {
                addressTv.text = address?.addressRegionAndStreetStringV2
                cityAndCountryTv.text =
                    "${address?.city}, ${getCountryName(address?.countryId ?: "IQ")}"
                customerNameTv.text = "${address?.firstname} ${address?.lastname}"
                if (address?.defaultShipping == true) {
                    isDefaultAddressTv.visible()
                    setDefaultBtn.gone()
                } else {
                    isDefaultAddressTv.gone()
                    setDefaultBtn.visible()
                }
                // Overrides the visibility set just above for a null address and clears the click
                // listener, so a recycled view does not keep a handler for an earlier address.
                if (address == null || address.defaultShipping) {
                    setDefaultBtn.gone()
                    setDefaultBtn.setOnClickListener(null)
                } else {
                    setDefaultBtn.visible()
                    setDefaultBtn.setOnClickListener {
                        onSelectAddress.invoke(address)
                    }
                }
                binding.root.setOnClickListener {
                    onEditAddress.invoke(address)
                }
                binding.root.isSelected = address?.defaultShipping == true
            }
        }
    }

    inner class CheckoutAddressViewHolder(val binding: CheckoutAddressListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            address: Address?,
            onSelectAddress: (address: Address?) -> Unit,
            onEditAddress: (address: Address?) -> Unit
        ) {
            with(binding) {
                checkoutAddressTv.text = address?.addressRegionAndStreetStringV2
                checkoutCityAndCountryTv.text =
                    "${address?.city}, ${getCountryName(address?.countryId ?: "IQ")}"

                // With a chosen address, a row is selected only if the ids match, so address 7
                // against a chosen id of 7 is selected and every other row is not; with nothing
                // chosen, the row follows its own defaultShipping flag.
                checkoutImgSelected.isSelected =
                    defaultShippingAddress?.let {
                        address != null && it.id == address.id
                    } ?: (address?.defaultShipping == true)
                // A lone address that is already the default gets selected automatically
                if (addressList?.size == 1 && address?.defaultShipping == true) {
                    // This runs on every bind of that row, so scrolling it back into view calls
                    // onSelectAddress again.
                    defaultShippingAddress = address
                    onSelectAddress.invoke(defaultShippingAddress)
                }
                binding.root.setOnClickListener {
                    address?.let { it ->
                        defaultShippingAddress = address
                        onSelectAddress.invoke(defaultShippingAddress)
                        // Redraws all rows so the row selected earlier loses its highlight.
                        notifyDataSetChanged()
                    }
                }
                checkoutEditAddressTv.setOnClickListener {
                    onEditAddress.invoke(address)
                }
            }

        }
    }

    /**
     * Looks the id up in countryList and returns "Iraq" when nothing matches; the callers pass
     * "IQ" when the address has no country id.
     */
    fun getCountryName(countryId: String) =
        countryList.find { it.id == countryId }?.name ?: "Iraq"
}
