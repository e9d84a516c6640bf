/*
 * Everything hangs on two flows. Positioning goes through fetchLocation, which prefers the saved
 * coordinates, then the device's last location, then a fixed fallback, and often ends in
 * cartViewModel.getStores. Each stores emission then re-centres the camera, places store pins and,
 * in store mode, refreshes the list. After the first camera move, each idle camera position is
 * reverse-geocoded into selectedLocationModel and the marker card. The listener given to
 * newInstance receives every outcome: cancel, a chosen store, or a chosen location.
 */
package com.talrovik.app

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.talrovik.app.databinding.FragmentCheckoutMapLocationDialogBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.Store
import com.talrovik.app.repository.cart.CartRepository
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.product.ProductRepository
import com.talrovik.app.ui.checkout.PlaceArrayAdapter
import com.talrovik.app.ui.checkout.PlaceDataModel
import com.talrovik.app.ui.checkout.SelectedLocationModel
import com.talrovik.app.ui.checkout.v2.StoreListAdapter
import com.talrovik.app.ui.checkout.v2.StoreSelectionListener
import com.talrovik.app.utils.GeocoderUtils
import com.talrovik.app.utils.extensions.gone
import com.talrovik.app.utils.extensions.hideKeyboard
import com.talrovik.app.utils.extensions.visible
import com.talrovik.app.utils.permission.Permission
import com.talrovik.app.utils.permission.PermissionManager
import com.talrovik.app.viewmodel.cart.CartViewModel
import com.talrovik.app.viewmodel.cart.CartViewModelFactory
import com.talrovik.app.viewmodel.country.CountryViewModel
import com.talrovik.app.viewmodel.country.CountryViewModelFactory
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.gson.Gson
import java.io.IOException
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Checkout twin of AddressMapLocationDialogFragment: picks a delivery location on the map (with
 * Places search), or, with isSetShippingAddressSelected, a pickup store from the store list.
 */
class CheckoutMapLocationDialogFragment : DialogFragment(), OnMapReadyCallback {

    /**
     * Backing field for binding. It is non-null only from onCreateView until onDestroyView, so
     * asynchronous callbacks read _binding and stop when it is null.
     */
    private var _binding: FragmentCheckoutMapLocationDialogBinding? = null
    internal val binding get() = _binding!!

    /**
     * Activity-scoped. Only its country list value is read, and only once, when the store adapter
     * is built.
     */
    private val countryViewModel: CountryViewModel by activityViewModels {
        CountryViewModelFactory(CountryRepository())
    }
    /**
     * Activity-scoped, so storesLiveData may already hold stores loaded by another checkout screen
     * when this dialog opens.
     */
    val cartViewModel: CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }

    /**
     * Only picks the title: non-null means edit and null means add, unless store mode overrides
     * both.
     */
    private var selectedAddress: Address? = null
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var mPlacesClient: PlacesClient
    /**
     * Set in initMap before any use. Later it is replaced by the device location, a permission
     * fallback or the fallback position, and it is read whenever stores are shown or the camera is
     * re-centred.
     */
    private lateinit var currentLocation: LatLng
    private var permissionManager: PermissionManager? = null
    /**
     * Receives the outcomes: onCancel from the close button and from dialog cancel,
     * onStoreSelected in store mode, and onLocationSelected from the add button.
     */
    private var mapSelectionListener: MapSelectionListener? = null
    /**
     * Stays false until the first addMapMarker call, so idle events from the map's first camera
     * setup trigger no reverse geocoding.
     */
    private var initCamera = false
    /**
     * Null until onMapReady. Every map call uses ?. so camera requests made earlier are simply
     * skipped.
     */
    private var mMap: GoogleMap? = null
    private var placeAdapter: PlaceArrayAdapter? = null
    private var isSetShippingAddressSelected = false
    private var countryListAr: ArrayList<Country>? = null
    internal var storesAdapter: StoreListAdapter? = null
    /**
     * The latest reverse-geocode result, and it may be null; the add button does nothing while it
     * is null.
     */
    internal var selectedLocationModel: SelectedLocationModel? = null
    /**
     * The saved coordinates as strings. A place search overwrites them, so later fetchLocation
     * calls, the location button included, go to the searched place rather than the device.
     */
    internal var editLatitude: String? = null
    internal var editLongitude: String? = null

    companion object {
        const val TAG = "CheckoutMapLocationDialogFragment"

        /**
         * Arguments are kept in fields, not a Bundle. initMap turns null, empty, non-numeric or
         * zero coordinates into the fallback position; fetchLocation treats null, empty or "null"
         * as absent and uses the device location.
         */
        fun newInstance(
            address: Address?,
            isSetShippingAddressSelected: Boolean,
            latitude: String?,
            longitude: String?,
            mapSelectionListener: MapSelectionListener
        ): CheckoutMapLocationDialogFragment {
            return CheckoutMapLocationDialogFragment().apply {
                this.mapSelectionListener = mapSelectionListener
                this.isSetShippingAddressSelected = isSetShippingAddressSelected
                editLatitude = latitude
                editLongitude = longitude
                selectedAddress = address
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // What newInstance set lives in fields that a dialog rebuilt by the system lacks, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * initMap runs here, before onViewCreated, because configureView needs mPlacesClient to build
     * the search adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCheckoutMapLocationDialogBinding.inflate(inflater, container, false)
        initMap()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().hideKeyboard()
        setDialogWindowConfig()
        // Country data must be read before configureView, which hands countryListAr to the store
        // adapter.
        readCountryAndRegions()
        configureView()
        // The observer is registered before getStores is called, so the result of that request is
        // caught.
        observeEvents()
        cartViewModel.getStores()
        // The custom location button is shown only when both location permissions are granted.
        binding.btnLocation.visibility = if (isLocationPermissionEnabled()) View.VISIBLE else View.GONE
    }

    private fun setDialogWindowConfig() {
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.attributes = window.attributes.apply {
                gravity = Gravity.BOTTOM
                // Clears the dim flag so the screen behind the dialog is not darkened.
                flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
                windowAnimations = R.style.slide_from_bottom
            }
            // The keyboard pans the window instead of resizing the full-height map.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    private fun initMap() {
        // Missing or zero coordinates fall back to the default position (Baghdad).
        val lat = editLatitude?.toDoubleOrNull()?.takeIf { it != 0.0 } ?: 33.315838
        val long = editLongitude?.toDoubleOrNull()?.takeIf { it != 0.0 } ?: 44.392256
        currentLocation = LatLng(lat, long)
        permissionManager = PermissionManager.from(this)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // findFragmentByTag reuses a map fragment already in the child manager, so a rebuilt view
        // adds no second one. executePendingTransactions makes the add take effect at once, before
        // getMapAsync.
        if (mMap == null) {
            val mapFragment = childFragmentManager.findFragmentByTag("mapFragment") as SupportMapFragment?
            val finalMapFragment = mapFragment ?: SupportMapFragment()
            if (mapFragment == null) {
                childFragmentManager.beginTransaction().add(R.id.address_map_v2, finalMapFragment, "mapFragment").commit()
                childFragmentManager.executePendingTransactions()
            }
            finalMapFragment.getMapAsync(this)
        }
        // Places must be initialized before createClient; the client then backs the place search
        // set up in configureView.
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        mPlacesClient = Places.createClient(requireContext())
    }

    /**
     * Both fine and coarse must be granted. With only coarse granted this is false, and
     * positioning goes through requestPermission.
     */
    private fun isLocationPermissionEnabled() =
        PermissionManager.permissionGranted(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionManager.permissionGranted(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Without a permission, the saved or default position is used.
     */
    private fun requestPermission() {
        // The callback runs asynchronously, after the user answers the permission prompt.
        permissionManager?.request(Permission.Location)?.checkPermission { granted ->
            if (granted) {
                fusedLocationProviderClient.lastLocation
                    .addOnSuccessListener { location ->
                        location?.let {
                            currentLocation = LatLng(it.latitude, it.longitude)
                            // getStores fires the stores observer, which re-centres the camera on
                            // the new currentLocation.
                            cartViewModel.getStores()
                        }
                    }
                    .addOnFailureListener {
                        currentLocation = LatLng(33.315838, 44.392256)
                        cartViewModel.getStores()
                    }
            } else {
                // When permission is denied, the numeric saved coordinates, else the fallback,
                // become the centre; addMapMarker also turns on idle geocoding.
                currentLocation = LatLng(editLatitude?.toDoubleOrNull() ?: 33.315838, editLongitude?.toDoubleOrNull() ?: 44.392256)
                addMapMarker(currentLocation)
                cartViewModel.getStores()
            }
        }
    }

    /**
     * Saved coordinates win over the device position; the current-location button keeps the zoom.
     */
    internal fun fetchLocation(currentLocationButtonAction: Boolean = false) {
        // Without permission, this call only starts the permission request and does no
        // positioning.
        if (!isLocationPermissionEnabled()) {
            requestPermission()
            return
        }
        // The blue dot is turned on only after the permission check above; the map's own location
        // button stays off, as set in onMapReady.
        mMap?.isMyLocationEnabled = true
        // The literal string "null" counts as missing, so a stringified null falls through to the
        // device location.
        if (!editLatitude.isNullOrEmpty() && !editLongitude.isNullOrEmpty() && editLatitude != "null" && editLongitude != "null") {
            currentLocation = LatLng(
                editLatitude!!.toDouble().takeIf { it != 0.0 } ?: 33.315838,
                editLongitude!!.toDouble().takeIf { it != 0.0 } ?: 44.392256
            )
            // Example: saved "33.3" and "44.4" with the button pressed animate to (33.3, 44.4) at
            // the current zoom; the call from onMapReady zooms to 15.
            addMapMarker(currentLocation, currentLocationButtonAction)
        } else {
            fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                location?.let {
                    currentLocation = LatLng(it.latitude, it.longitude)
                    // A button press moves the camera directly. The first call instead goes
                    // through getStores, whose observer re-centres and refreshes the store list.
                    if (currentLocationButtonAction) addMapMarker(currentLocation, true)
                    else cartViewModel.getStores()
                }
            }.addOnFailureListener {
                currentLocation = LatLng(33.315838, 44.392256)
                cartViewModel.getStores()
            }
        }
    }

    private fun readCountryAndRegions() {
        val data = loadJSONFromAsset()
        // The asset holds a single Country, wrapped in a one-element list. If reading fails,
        // countryListAr stays null and the store adapter falls back to the view model's list.
        if (!data.isNullOrEmpty()) countryListAr = arrayListOf(Gson().fromJson(data, Country::class.java))
    }

    /**
     * Reads the whole asset in one buffer and decodes it as UTF-8; an IOException yields null.
     */
    private fun loadJSONFromAsset(): String? {
        return try {
            val inputStream = requireActivity().assets.open("country_regions.json")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }

    private fun configureView() {
        // The close button only notifies the listener and does not dismiss the dialog itself.
        binding.btnClose.setOnClickListener { mapSelectionListener?.onCancel() }
        binding.titleTv.text = when {
            isSetShippingAddressSelected -> getString(R.string.CHOOSE_STORE_BUTTON)
            selectedAddress != null -> getString(R.string.ADDRESS_BOOK_EDIT_ADDRESS_HINT)
            else -> getString(R.string.CHECKOUT_ADDRESSES_ADD_NEW_ADDRESS_BUTTON_TITLE)
        }
        // Built in both modes but attached only in delivery mode; manageItemListener is passed as
        // its event callback.
        placeAdapter = PlaceArrayAdapter(requireContext(), R.layout.item_address, mPlacesClient, ::manageItemListener)

        if (isSetShippingAddressSelected) {
            binding.ivCurrentPosition.gone()
            // countryList is the view model's value at this moment, or empty if nothing is loaded
            // yet.
            storesAdapter = StoreListAdapter(
                countryList = countryViewModel.getCountryListLiveData().value ?: listOf(),
                countryListAr = countryListAr?.toList() ?: (countryViewModel.getCountryListLiveData().value ?: listOf()),
                listener = object : StoreSelectionListener {
                    override fun onClickChooseStore(store: Store) {
                        mapSelectionListener?.onStoreSelected(store)
                    }

                    override fun onSelectStore(store: Store) {
                        // Selecting a store in the list centres the map on it at zoom 15.
                        mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(store.latitude, store.longitude), 15f))
                    }

                    override fun onClickCallStore(store: Store) {
                        // A store without a phone number does nothing, and a device without a
                        // dialer leaves the tap without effect.
                        if (!store.phone.isNullOrEmpty()) {
                            try {
                                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${store.phone}")))
                            } catch (_: ActivityNotFoundException) {
                            }
                        }
                    }
                })
            binding.storesContainer.recyclerView.adapter = storesAdapter
            // Stores already held by the shared view model fill the list at once, without waiting
            // for the new request.
            if (!cartViewModel.storesLiveData.value.isNullOrEmpty()) showStores(cartViewModel.storesLiveData.value!!)
            binding.searchLocationLayout.gone()
            binding.searchStoreLayout.visible()
            binding.etSearchStore.requestFocus()
            binding.etSearchStore.setOnClickListener { showKeyboard() }
            binding.etSearchStore.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // Name, address or city, case-insensitive; empty input restores the full list.
                    val searchInput = editable.toString().lowercase()
                    // Filtering is posted to the main looper, so it runs after the text-change
                    // callback returns.
                    Handler(Looper.getMainLooper()).post {
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (editable.isNullOrEmpty()) showAllStores() else filterStores(searchInput)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // In store mode the result goes out through onClickChooseStore, so the add button is
            // hidden.
            binding.btnAdd.gone()
        } else {
            binding.ivCurrentPosition.visible()
            binding.storesContainer.storeListLayout.gone()
            binding.searchStoreLayout.gone()
            binding.searchLocationLayout.visible()
            binding.etSearchAddress.requestFocus()
            binding.etSearchAddress.setOnClickListener { showKeyboard() }
            binding.etSearchAddress.setAdapter(placeAdapter)
            // Picking a suggestion fetches its coordinates and makes them the saved position.
            binding.etSearchAddress.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
                val place = parent.getItemAtPosition(position) as PlaceDataModel
                // A suggestion with no placeId cannot be fetched, so picking it only clears the
                // field.
                if (place.placeId == null) {
                    binding.etSearchAddress.setText(null)
                    return@OnItemClickListener
                }
                binding.etSearchAddress.setText(place.fullText)
                // Puts the cursor at the end of the chosen text.
                binding.etSearchAddress.setSelection(binding.etSearchAddress.length())
                // Only these four fields are requested; only LAT_LNG is used below.
                val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
                // No failure listener is attached, and a fetched place without coordinates is
                // ignored; in both cases the screen stays unchanged.
                mPlacesClient.fetchPlace(FetchPlaceRequest.newInstance(place.placeId!!, placeFields))
                    .addOnSuccessListener { response ->
                        response.place.latLng?.let {
                            // The picked place becomes the saved position, then the camera moves there.
                            editLatitude = it.latitude.toString()
                            editLongitude = it.longitude.toString()
                            // Fills the marker card and selectedLocationModel. fetchLocation then
                            // finds the new saved coordinates and animates there at zoom 15, or
                            // asks for permission first.
                            getAddressFromLatLng(it)
                            fetchLocation()
                            // _binding is read null-safely because the fetch may finish after the
                            // view is gone.
                            _binding?.etSearchAddress?.text?.clear()
                            requireActivity().hideKeyboard()
                        }
                    }
            }
            binding.btnAdd.visible()
            binding.btnAdd.setOnClickListener {
                // Sends the latest geocode result; before any result arrives, the tap has no
                // effect.
                selectedLocationModel?.let { mapSelectionListener?.onLocationSelected(it) }
            }
        }
        // true keeps the current zoom when the camera moves.
        binding.btnLocation.setOnClickListener { fetchLocation(true) }
        // Brings back the marker card that a tap on the map hid.
        binding.ivCurrentPosition.setOnClickListener { binding.lyMarkerContent.visible() }
    }

    private fun showKeyboard() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Targets the search field of the active mode.
        imm.showSoftInput(if (isSetShippingAddressSelected) binding.etSearchStore else binding.etSearchAddress, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun showStores(stores: List<Store>) {
        // The adapter gets a copy of the list and then the current centre.
        storesAdapter?.addStoresList(ArrayList(stores))
        storesAdapter?.setCurrentLocation(currentLocation)
        binding.storesContainer.storeListLayout.visible()
    }

    private fun observeEvents() {
        // Each emission re-centres on currentLocation at zoom 15 and pins the stores, so each
        // getStores call also serves to move the camera.
        cartViewModel.storesLiveData.observe(viewLifecycleOwner) {
            addMapMarker(currentLocation)
            addStoresMarkers()
            if (isSetShippingAddressSelected) showStores(it)
        }
    }

    private fun addStoresMarkers() {
        // Uses the latest value. zIndex 3 draws these pins above map markers with a lower z-index.
        cartViewModel.storesLiveData.value?.forEach { store ->
            mMap?.addMarker(
                MarkerOptions().position(LatLng(store.latitude, store.longitude)).zIndex(3f)
                    .icon(bitmapDescriptorFromVector(requireContext(), R.drawable.ic_pin_map_talrovik))
            )
        }
    }

    private fun addMapMarker(currentPosition: LatLng, currentLocationButtonAction: Boolean = false) {
        // From here on, camera idle events reverse-geocode the map centre.
        initCamera = true
        // Only animates the camera. With the button flag the zoom is kept; otherwise it zooms to
        // 15.
        if (currentLocationButtonAction) mMap?.animateCamera(CameraUpdateFactory.newLatLng(currentPosition))
        else mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15f))
    }

    private fun bitmapDescriptorFromVector(context: Context, @DrawableRes vectorDrawableResourceId: Int): BitmapDescriptor {
        // The vector is drawn into a square ARGB bitmap of marker_size pixels, because map markers
        // take bitmaps, not vector drawables.
        val size = context.resources.getDimensionPixelSize(R.dimen.marker_size)
        val vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId)!!
        vectorDrawable.setBounds(0, 0, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        vectorDrawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    internal fun getAddressFromLatLng(latLng: LatLng) {
        GeocoderUtils.searchFromLocation(requireContext(), latLng) {
            // The geocoder may answer on another thread; the views are updated on the main one.
            lifecycleScope.launch(Dispatchers.Main) {
                // Results that arrive after onDestroyView are dropped.
                val binding = _binding ?: return@launch
                // May be null when the geocoder finds nothing; the card then shows empty text.
                selectedLocationModel = it
                binding.tvMarkerCountry.text = it?.country ?: ""
                binding.tvMarkerStreetName.text = it?.streetName ?: ""
                // The store adapter gets the geocoded position as its current location.
                storesAdapter?.setCurrentLocation(latLng)
            }
        }
    }

    override fun onMapReady(map: GoogleMap) {
        mMap = map
        map.uiSettings.apply {
            // The built-in zoom and my-location buttons are off; the layout's btnLocation takes
            // the place of the latter.
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
            isZoomGesturesEnabled = true
        }
        // A tap on the map hides the marker card; ivCurrentPosition shows it again.
        map.setOnMapClickListener { binding.lyMarkerContent.gone() }
        map.setOnCameraIdleListener {
            // Reverse-geocodes the map centre each time the camera stops, once initCamera is set.
            if (initCamera) getAddressFromLatLng(map.cameraPosition.target)
        }
        // The first positioning starts only after the map exists, so its camera moves are not
        // skipped.
        fetchLocation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so that late callbacks see null and stop.
        _binding = null
    }

    override fun onCancel(dialog: DialogInterface) {
        // A back press or a tap outside reports cancel, like the close button.
        mapSelectionListener?.onCancel()
    }

    // Place search events need no handling here
    internal fun manageItemListener(eventType: Int) {
    }
}
