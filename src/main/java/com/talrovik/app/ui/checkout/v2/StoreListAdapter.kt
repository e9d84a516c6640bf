/*
 * Shows stores as selectable checkout cards, each with name, country, call action, opening hours
 * and distance from the user. The adapter keeps the displayed list, the tapped store and the last
 * known location. Binding compares each row's id with the tapped store to draw the selected state.
 * A row tap records that store, redraws every row and reports it to the StoreSelectionListener.
 * setCurrentLocation reorders rows nearest first, and setSearchFilter swaps in another list.
 */
package com.talrovik.app.ui.checkout.v2

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrovik.app.R
import com.talrovik.app.databinding.CheckoutStoreAddressListItemBinding
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.Region
import com.talrovik.app.domain.Store
import com.talrovik.app.ui.checkout.qucard.DebouncedOnClickListener
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.visible
import com.google.android.gms.maps.model.LatLng
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

class StoreListAdapter(private val countryList: List<Country>, private val countryListAr: List<Country>, private val listener: StoreSelectionListener) : RecyclerView.Adapter<StoreListAdapter.StoreViewHolder>() {
    /**
     * Rows are drawn from this list; addStoresList and setSearchFilter replace it, and
     * setCurrentLocation sorts it in place.
     */
    private var storeList: ArrayList<Store> = ArrayList()
    /**
     * addStoresList assigns the same list object here as to storeList, so an in-place sort changes
     * both.
     */
    private var originStoreList: ArrayList<Store> = ArrayList()
    /**
     * Rows are matched to this store by id, not by reference, when bound.
     */
    private var selectedStoreItem: Store? = null
    /**
     * Null until setCurrentLocation runs; until then distances use the fixed fallback coordinates.
     */
    private var currentLocation: LatLng? = null


    inner class StoreViewHolder(var binding: CheckoutStoreAddressListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(storeItem: Store, storeSelectionListener: (Store) -> Unit) {
            binding.checkoutAddressTv.text = storeItem.name
            // A store without a countryId is looked up as "IQ".
            binding.checkoutCityAndCountryTv.text = "${storeItem.name}, ${getCountryName(storeItem.countryId ?: "IQ")}"

            if (storeItem.phone.isNullOrEmpty()) {
                binding.callStoreTv.gone()
            } else {
                binding.callStoreTv.visible()
                binding.callStoreTv.setOnClickListener {
                    listener.onClickCallStore(storeItem)
                }
            }

            // Only the row whose id matches the selected store shows the choose button and the
            // selected background.
            val selected = selectedStoreItem != null && selectedStoreItem?.id == storeItem.id
            if (selected) {
                binding.chooseStoreBtn.visible()
                binding.chooseStoreBtn.setOnClickListener {
                    listener.onClickChooseStore(storeItem)
                }
            } else {
                binding.chooseStoreBtn.gone()
            }

            binding.root.setBackgroundResource(if (selected) R.drawable.rounded_selected_store_bg else R.drawable.rounded_not_selected_store_bg)

            // Both hour values come from customAttributes by code; if either is missing, the hours
            // text is cleared so a recycled row does not keep old hours.
            val openTime = storeItem.customAttributes?.find { it.code == "storelocator_open_time" }?.value
            val closeTime = storeItem.customAttributes?.find { it.code == "storelocator_closed_time" }?.value


            if (openTime != null && closeTime != null) {
                binding.openTimeTv.text =
                    binding.root.context.getString(R.string.STORE_OPEN_TIME).format(openTime, closeTime)
            } else {
                binding.openTimeTv.text = ""
            }

            val distance = distance(
                storeItem.latitude,
                storeItem.longitude,
                currentLocation?.latitude ?: 33.315838,
                currentLocation?.longitude ?: 44.392256
            )

            // Locale.ENGLISH keeps a dot separator; with at most one fraction digit, 12.34 prints
            // as "12.3" and 5.0 as "5".
            val nf: NumberFormat = NumberFormat.getInstance(Locale.ENGLISH)
            nf.minimumFractionDigits = 0
            nf.maximumFractionDigits = 1

            Log.d("DISTANCE", "distance = $distance")
            // A distance of 1 mile or less hides the label.
            if (distance > 1) {
                binding.distanceTv.visible()
                binding.distanceTv.text =
                    binding.root.context.getString(R.string.DISTANCE).format(nf.format(distance))
            } else {
                binding.distanceTv.gone()
            }

            // Row taps go through DebouncedOnClickListener with a 1500 ms window before the
            // selection callback runs.
            binding.root.setOnClickListener(object : DebouncedOnClickListener(1500L) {
                override fun onDebouncedClick(p0: View?) {
                    storeSelectionListener(storeItem)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val binging = CheckoutStoreAddressListItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return StoreViewHolder(binging)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val storeItem = storeList[position]
        // Every row is redrawn so the old selection loses its highlight before the listener is
        // told of the new one.
        holder.bind(storeItem) {
            selectedStoreItem = it
            notifyDataSetChanged()
            listener.onSelectStore(it)
        }
    }

    override fun getItemCount(): Int {
        return storeList.size
    }

    fun addStoresList(list: ArrayList<Store>) {
        storeList = list
        originStoreList = list
    }

    fun setCurrentLocation(location: LatLng) {
        currentLocation = location
        // A list of zero or one store is left unsorted, but the refresh still runs.
        if (storeList.size > 1) {
            storeList.sortBy {
                distance(
                    it.latitude,
                    it.longitude,
                    currentLocation?.latitude ?: 33.315838,
                    currentLocation?.longitude ?: 44.392256
                )
            }
        }
        notifyDataSetChanged()
    }
    
    fun getCity(s: String?): Region? {
        // Only the first country's regions are searched; first() throws when countryList is empty.
        return countryList.first().availableRegions.find { it.region == s }
    }

    /**
     * An unknown id falls back to the name "Iraq".
     */
    fun getCountryName(countryId: String) = countryList.find { it.id == countryId }?.name ?: "Iraq"

    fun setSearchFilter(filteredList: ArrayList<Store>) {
        storeList = filteredList
        notifyDataSetChanged()
    }

    // Great-circle distance in miles (69.09 miles per degree of arc)
    private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
        // Spherical law of cosines: this gives the cosine of the central angle between the two
        // points.
        val theta = lng1 - lng2
        var dist = (sin(deg2rad(lat1))
                * sin(deg2rad(lat2))
                + (cos(deg2rad(lat1))
                * cos(deg2rad(lat2))
                * cos(deg2rad(theta))))
        // acos returns the angle in radians; two points one degree of latitude apart on one
        // meridian give 1 degree, so 69.09 miles.
        dist = acos(dist)
        dist = rad2deg(dist)
        dist *= 69.09
        return dist.toFloat()
    }

    private fun deg2rad(deg: Double): Double {
        return deg * Math.PI / 180.0
    }

    private fun rad2deg(rad: Double): Double {
        return rad * 180.0 / Math.PI
    }
}
