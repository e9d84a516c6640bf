/*
 * Shows a full-screen, bottom-anchored map dialog in one of two modes: picking a store from a
 * searchable list, or picking an address through place search and by moving the map. newInstance
 * stores the listener, the optional start coordinates, the mode flag and the address in fields.
 * onCreateView calls initMap, which sets the start LatLng, attaches or reuses a child
 * SupportMapFragment and creates the places client; onViewCreated then builds the views and
 * observes stores from the shared cart view model. When the map is ready, fetchLocation moves the
 * camera or requests stores, and each stores update re-centres the camera and draws store pins.
 * Once addMapMarker has run, every camera stop reverse-geocodes the map centre into
 * selectedLocationModel, which the add button hands to the listener.
 */
package com.talrovik.app

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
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
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.talrovik.app.databinding.FragmentAddressMapLocationDialogBinding
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Country
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.repository.countries.CountryRepository
import com.talrovik.app.repository.cart.CartRepository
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
import java.io.InputStream
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements OnMapReadyCallback so that getMapAsync on the child map fragment can hand the
 * GoogleMap back to onMapReady.
 */
class AddressMapLocationDialogFragment : DialogFragment(), OnMapReadyCallback {

    /**
     * Set in onCreateView; the binding getter asserts it is non-null, so views may be read only
     * while it is set.
     */
    private var _binding: FragmentAddressMapLocationDialogBinding? = null
    private lateinit var selectedShippingMethod: ShippingMethod

    /**
     * Scoped to the activity, so it shares its country LiveData with other screens; only the
     * current value is read, in configureView.
     */
    private val countryViewModel: CountryViewModel by activityViewModels {
        CountryViewModelFactory(CountryRepository())
    }
    /**
     * Also activity-scoped: getStores requests and the stores LiveData drive the pins, the camera
     * reset and the store list.
     */
    val cartViewModel : CartViewModel by activityViewModels {
        CartViewModelFactory(requireContext(), CartRepository(), ProductRepository())
    }

    private var selectedAddress: Address? = null

    private val binding get() = _binding!!
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var mPlacesClient: PlacesClient
    /**
     * Set in initMap before any reader runs, then replaced by the device location, the caller's
     * coordinates or the fixed fallback pair; it serves as the camera target and as the location
     * given to the store adapter.
     */
    private lateinit var currentLocation: LatLng
    private var permissionManager: PermissionManager? = null
    private var mapSelectionListener: MapSelectionListener? = null
    /**
     * Turned on by addMapMarker and never turned off here; until then the camera idle listener
     * skips reverse geocoding.
     */
    private var initCamera = false
    /**
     * Null until onMapReady, so every map call uses a safe call and does nothing before the map
     * exists.
     */
    private var mMap: GoogleMap? = null
    private var placeAdapter: PlaceArrayAdapter? = null
    /**
     * Chooses store-list mode over address-search mode in configureView, showKeyboard and the
     * stores observer.
     */
    private var storeSelection = false
    /**
     * Holds at most one Country parsed from the asset; StoreListAdapter prefers it over the view
     * model list as its regions list.
     */
    private var countryListAr: ArrayList<Country>? = null
    internal var storesAdapter: StoreListAdapter? = null
    /**
     * The latest reverse-geocode result; while it is null the add button does nothing.
     */
    internal var selectedLocationModel: SelectedLocationModel? = null

    /**
     * Coordinates as text from the caller or from a picked place; fetchLocation treats empty text
     * or the text "null" as absent, and initMap rewrites a zero value.
     */
    internal var editLatitude : String? = null
    internal var editLongitude : String? = null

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
        _binding = FragmentAddressMapLocationDialogBinding.inflate(inflater, container, false)
        initMap()
        return binding.root
    }

    /**
     * The callback is tied to this fragment's lifecycle and starts enabled; handling a back press
     * only disables it, so a later press passes on to the next handler in the activity's
     * dispatcher.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
            }
        })
    }

    companion object {
        /**
         * Passed only by requestPermission and checked only by onPermissionsResult; no system
         * permission request uses it.
         */
        const val LOCATION_PERMISSION_CODE = 1016
        const val TAG = "AddressMapLocationDialogFragment"
        const val NOT_FOUND = "Unknown"

        /**
         * Latitude and longitude may be null or non-numeric; initMap and onPermissionsResult fall
         * back to the fixed pair when they do not parse.
         */
        fun newInstance(
            address: Address?,
            storeSelection: Boolean,
            latitude : String?,
            longitude : String?,
            listener: MapSelectionListener
        ): AddressMapLocationDialogFragment {
            return AddressMapLocationDialogFragment().apply {
                mapSelectionListener = listener
                editLatitude = latitude
                editLongitude = longitude
                this.storeSelection = storeSelection
                selectedAddress = address
            }
        }
    }

    /**
     * Gets its result from requestPermission rather than a system callback, so only
     * grantResults[0] is read. If permission is granted and fine location is held, the last known
     * location is used; a successful lookup that returns a null location leaves currentLocation
     * unchanged and requests no stores. Coarse-only or denied permission falls back to the
     * caller's coordinates and moves the camera there before requesting stores.
     */
    private fun onPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == LOCATION_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    fusedLocationProviderClient.lastLocation
                        .addOnSuccessListener { location ->
                            location?.let {
                                currentLocation = LatLng(it.latitude, it.longitude)
                                cartViewModel.getStores()
                            }
                        }
                        .addOnFailureListener {
                            currentLocation = LatLng(33.315838, 44.392256)
                            cartViewModel.getStores()
                        }
                } else {
                    // For example, editLatitude "12.5" and a null editLongitude give LatLng(12.5,
                    // 44.392256).
                    currentLocation = LatLng(editLatitude?.toDoubleOrNull() ?: 33.315838, editLongitude?.toDoubleOrNull() ?: 44.392256)
                    addMapMarker(currentPosition = currentLocation)
                    cartViewModel.getStores()
                }
            } else {
                currentLocation = LatLng(editLatitude?.toDoubleOrNull() ?: 33.315838, editLongitude?.toDoubleOrNull() ?: 44.392256)
                addMapMarker(currentPosition = currentLocation)
                cartViewModel.getStores()
            }
        }
    }

    /**
     * The transparent background lets the layout's own shape show. Full-width and full-height
     * bottom gravity with dimming, the slide style and adjust-pan make the keyboard pan the window
     * rather than resize the map. It runs from onViewCreated, once the dialog window exists.
     */
    private fun setDialogWindowConfig() {
        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog?.window!!.let { window ->
            window.attributes = window.attributes.apply {
                gravity = Gravity.BOTTOM
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }
        dialog?.window?.attributes?.windowAnimations = R.style.slide_from_bottom
        dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    /**
     * If there is no permissionManager or no request object, nothing happens and no fallback
     * location is set. The granted flag becomes a one-entry grant array for onPermissionsResult.
     */
    private fun requestPermission() {
        permissionManager?.let {
            it.request(Permission.Location)?.let { permissionRequest ->
                permissionRequest.checkPermission { granted ->
                    if(granted) {
                        onPermissionsResult(LOCATION_PERMISSION_CODE, arrayOf(Permission.Location.permissions[0]), intArrayOf(
                            PackageManager.PERMISSION_GRANTED))
                    } else {
                        onPermissionsResult(LOCATION_PERMISSION_CODE, arrayOf(Permission.Location.permissions[0]), intArrayOf(
                            PackageManager.PERMISSION_DENIED))
                    }
                }
            }
        }
    }

    /**
     * Requests permission unless both fine and coarse location are granted. With permission, it
     * enables the my-location layer and prefers the caller's coordinates, moving the camera there
     * without reloading stores. Otherwise it reads the last known location: a button press only
     * moves the camera, while other callers reload stores and let the observer move the camera.
     */
    private fun fetchLocation(currentLocationButtonAction: Boolean = false) {
        if (!isLocationPermissionEnabled()) {
            requestPermission()
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermission()
        } else {
            mMap?.isMyLocationEnabled = true
            // The text "null" counts as absent because the place-pick handler assigns
            // selectedLocationModel?.latitude.toString(), which yields "null" when the model is
            // null.
            if(!editLatitude.isNullOrEmpty() && !editLongitude.isNullOrEmpty() && editLatitude != "null" && editLongitude != "null") {
                editLatitude?.let { lat ->
                    editLongitude?.let { long ->
                        currentLocation =
                            LatLng(lat.toDouble(), long.toDouble())
                    }
                }
                // With currentLocationButtonAction true, the camera pans and keeps its zoom;
                // otherwise it zooms to 15.
                addMapMarker(currentPosition = currentLocation, currentLocationButtonAction)
            } else {
                fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                    location?.let {
                        currentLocation = LatLng(it.latitude, it.longitude)
                        if(currentLocationButtonAction){
                            addMapMarker(
                                currentPosition = currentLocation,
                                currentLocationButtonAction = currentLocationButtonAction
                            )
                        } else {
                            cartViewModel.getStores()
                        }
                    }
                }.addOnFailureListener {
                    currentLocation = LatLng(33.315838, 44.392256)
                    cartViewModel.getStores()
                }
            }
        }
    }

    /**
     * True only when both fine and coarse location are granted; onViewCreated also uses it to
     * decide whether btnLocation is shown.
     */
    private fun isLocationPermissionEnabled(): Boolean {
        return PermissionManager.permissionGranted(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
                && PermissionManager.permissionGranted(
            requireContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * readCountryAndRegions must run before configureView, which gives countryListAr to the store
     * adapter. The location button's visibility is decided once here, so a permission granted
     * later does not reveal it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().hideKeyboard()
        setDialogWindowConfig()
        readCountryAndRegions()
        configureView()
        observeEvents()
        cartViewModel.getStores()

        binding.btnLocation.visibility = if(isLocationPermissionEnabled()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Parses the asset as a single Country object; if the asset is missing or empty, countryListAr
     * stays null and configureView uses the view model list instead.
     */
    private fun readCountryAndRegions() {
        val data: String? = loadJSONFromAsset()
        if ((data != null) && (data.isNotEmpty())) {
            val listAr: Country =
                Gson().fromJson(data, Country::class.java)
            countryListAr = arrayListOf(listAr)
        }
    }

    /**
     * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8; an
     * IOException is printed and gives null.
     */
    private fun loadJSONFromAsset(): String? {
        val json: String?
        try {
            val `is`: InputStream = requireActivity().assets.open("country_regions.json")
            val size: Int = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Runs from onCreateView, so currentLocation and mPlacesClient exist before onViewCreated uses
     * them. For example, editLatitude "0" parses to 0.0 and is replaced by 33.315838, and the
     * field is rewritten as "33.315838", so fetchLocation later sees a non-zero value.
     */
    private fun initMap() {
        var lat = editLatitude?.toDoubleOrNull() ?: 33.315838
        var long = editLongitude?.toDoubleOrNull() ?: 44.392256
        if(lat == 0.0){
            editLatitude = 33.315838.toString()
            lat = 33.315838
        }
        if(long == 0.0){
            editLongitude = 44.392256.toString()
            long = 44.392256
        }
        currentLocation = LatLng(lat, long)
        permissionManager = PermissionManager.from(this)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(
            requireActivity()
        )

        // The map fragment is found by tag and reused; a new one is added only when none exists,
        // so the container never gets two.
        if (mMap == null) {
            val mapFragment: SupportMapFragment? = childFragmentManager.findFragmentByTag("mapFragment") as SupportMapFragment?

            val finalMapFragment = mapFragment ?: SupportMapFragment()
            if (mapFragment == null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.address_map_v2, finalMapFragment, "mapFragment")
                    .commit()
                // Runs the add at once, so the fragment is attached within this call and a later
                // lookup by tag finds it.
                childFragmentManager.executePendingTransactions()
            }
            finalMapFragment.getMapAsync(this)
        }
        Places.initialize(requireContext(), "YOUR_PLACES_API_KEY")
        mPlacesClient = Places.createClient(requireContext())
    }

    /**
     * The close button only reports onCancel to the listener; it does not dismiss the dialog here.
     * The title checks store mode first, then whether an address is being edited, and otherwise
     * offers a new address.
     */
    private fun configureView() {
        binding.btnClose.setOnClickListener {
            mapSelectionListener?.onCancel()
        }

        binding.titleTv.text = if (storeSelection) {
            getString(R.string.CHOOSE_STORE_BUTTON)
        } else if(selectedAddress != null){
            getString(R.string.ADDRESS_BOOK_EDIT_ADDRESS_HINT)
        } else {
            getString(R.string.CHECKOUT_ADDRESSES_ADD_NEW_ADDRESS_BUTTON_TITLE)
        }

        placeAdapter = PlaceArrayAdapter(requireContext(), R.layout.item_address, mPlacesClient, ::manageItemListener)

        if (storeSelection) {
            val countriesList = countryViewModel.getCountryListLiveData().value ?: listOf()
            // Uses the asset country when it parsed; otherwise both lists come from the same view
            // model value, or are empty if that value is null.
            val regionsList = countryListAr?.toList() ?: (countryViewModel.getCountryListLiveData().value ?: listOf())
            binding.ivCurrentPosition.gone()
            val storeSelectionListener = object : StoreSelectionListener {
                override fun onClickChooseStore(store: Store) {
                    mapSelectionListener?.onStoreSelected(store)
                }

                override fun onSelectStore(store: Store){
                    mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(store.latitude, store.longitude), 15f))
                }

                override fun onClickCallStore(store: Store){
                    if(!store.phone.isNullOrEmpty()){
                        try {
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:${store.phone}")
                            ContextCompat.startActivity(requireContext(), intent, null)
                        } catch (_: ActivityNotFoundException) {
                        }
                    }
                }
            }
            storesAdapter = StoreListAdapter(
                countryList = countriesList,
                countryListAr = regionsList,
                listener = storeSelectionListener
            )
            val storesBottomSheet = binding.storesContainer
            storesBottomSheet.recyclerView.adapter = storesAdapter
            // Fills the list at once when the shared view model already holds stores; the observer
            // fills it again on later updates.
            if(!cartViewModel.getStoresLiveData().value.isNullOrEmpty() && storeSelection){
                storesAdapter?.addStoresList(cartViewModel.getStoresLiveData().value as ArrayList<Store>)
                storesAdapter?.setCurrentLocation(currentLocation)
                storesBottomSheet.storeListLayout.animate()?.withStartAction {
                    storesBottomSheet.storeListLayout.visible()
                }?.alpha(1f)
            }

            binding.searchLocationLayout.gone()
            binding.searchStoreLayout.visible()
            binding.etSearchStore.requestFocus()
            binding.etSearchStore.setOnClickListener {
                showKeyboard(requireActivity())
            }
            binding.etSearchStore.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    // The lowercased input is matched as a substring of name, address or city, and
                    // a null field never matches; for example, "nor" keeps a store whose city is
                    // "North" even when its name differs. Posting to the main looper runs the
                    // filter after the current text change finishes.
                    val searchInput = editable.toString().lowercase()
                    Handler(Looper.getMainLooper()).post {
                        if(!editable.isNullOrEmpty()){
                            storesAdapter?.setSearchFilter(
                                ((cartViewModel.getStoresLiveData().value ?: arrayListOf<Store>()) as ArrayList<Store>).filter { store ->
                                    (store.name?.lowercase()?.contains(searchInput) ?: false) ||
                                        (store.address?.lowercase()?.contains(searchInput) ?: false) ||
                                        (store.city?.lowercase()?.contains(searchInput) ?: false)
                                } as ArrayList<Store>
                            )
                        } else {
                            // Empty text restores the full store list.
                            storesAdapter?.setSearchFilter((cartViewModel.getStoresLiveData().value ?: arrayListOf<Store>()) as ArrayList<Store>)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        } else {
            binding.ivCurrentPosition.visible()
            binding.storesContainer.storeListLayout.animate()?.alpha(0f)?.withEndAction {
                binding.storesContainer.storeListLayout.gone()
            }
            binding.searchStoreLayout.gone()
            binding.searchLocationLayout.visible()
            binding.etSearchAddress.requestFocus()
            binding.etSearchAddress.setOnClickListener {
                showKeyboard(requireActivity())
            }

            binding.etSearchAddress.setAdapter(placeAdapter)
            // Entries without a placeId clear the field and stop. Otherwise only the id, name,
            // address and LatLng are fetched; on success the point is reverse-geocoded, the edit
            // coordinates are copied from selectedLocationModel as it stands at that moment, and
            // fetchLocation moves the camera to them when they are usable.
            binding.etSearchAddress.onItemClickListener =
                AdapterView.OnItemClickListener { parent, _, position, _ ->
                    val place = parent.getItemAtPosition(position) as PlaceDataModel
                    if (place.placeId == null) {
                        binding.etSearchAddress.setText(null)
                        return@OnItemClickListener
                    }
                    binding.etSearchAddress.setText(place.fullText)
                    binding.etSearchAddress.setSelection(binding.etSearchAddress.length())
                    val placeFields = listOf(
                        Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG
                    )
                    val request = FetchPlaceRequest.newInstance(place.placeId!!, placeFields)
                    mPlacesClient.fetchPlace(request)
                        .addOnSuccessListener { response ->
                            val resPlace: Place = response.place
                            resPlace.latLng?.let {
                                getAddressFromLatLng(it)
                                editLatitude = selectedLocationModel?.latitude.toString()
                                editLongitude = selectedLocationModel?.longitude.toString()
                                fetchLocation()
                                binding.etSearchAddress.text?.clear()
                                requireActivity().hideKeyboard()
                            }
                        }
                }
        }

        // The add button exists only in address mode and hands over selectedLocationModel; while
        // that is null, a tap does nothing.
        if(storeSelection) {
            binding.btnAdd.gone()
        } else {
            binding.btnAdd.visible()
            binding.btnAdd.setOnClickListener {
                selectedLocationModel?.let {
                    mapSelectionListener?.onLocationSelected(it)
                }
            }
        }

        binding.btnLocation.setOnClickListener {
            fetchLocation(true)
        }

        // Shows the marker info panel; a tap on the map hides it again.
        binding.ivCurrentPosition.setOnClickListener {
            binding.lyMarkerContent.visible()
        }
    }

    /**
     * Targets the search field of the current mode; SHOW_IMPLICIT lets the system decline to show
     * the keyboard.
     */
    private fun showKeyboard(activity: FragmentActivity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(if (storeSelection) binding.etSearchStore else binding.etSearchAddress, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Tied to viewLifecycleOwner, so updates stop with the view. Each emission zooms the camera
     * back to currentLocation, adds a pin for every store and, in store mode, replaces the list
     * and sets its reference location.
     */
    private fun observeEvents() {
        cartViewModel.getStoresLiveData().observe(viewLifecycleOwner) {
            addMapMarker(currentPosition = currentLocation)
            addStoresMarkers()
            if(storeSelection) {
                storesAdapter?.addStoresList(it as ArrayList<Store>)
                storesAdapter?.setCurrentLocation(currentLocation)
                val storesBottomSheet = binding.storesContainer
                storesBottomSheet.storeListLayout.animate()?.withStartAction {
                    storesBottomSheet.storeListLayout.visible()
                    }?.alpha(1f)
            }

        }
    }

    /**
     * Reads the current LiveData value rather than the emitted one; a z-index of 3 draws the pins
     * above markers with a lower z-index.
     */
    private fun addStoresMarkers(){
        cartViewModel.getStoresLiveData().value?.forEach { store ->
            mMap?.addMarker(
                MarkerOptions()
                .position(LatLng(store.latitude, store.longitude))
                .zIndex(3f)
                .icon(
                    bitmapDescriptorFromVector(
                        requireContext(),
                        R.drawable.ic_pin_map_talrovik
                    )
                )
            )
        }
    }

    /**
     * Only moves the camera; no marker is drawn. Setting initCamera lets later camera stops
     * trigger reverse geocoding. A button press keeps the current zoom, and every other call zooms
     * to 15.
     */
    private fun addMapMarker(currentPosition: LatLng, currentLocationButtonAction: Boolean = false) {
        initCamera = true
        if(currentLocationButtonAction){
            mMap?.animateCamera(CameraUpdateFactory.newLatLng(currentPosition))
        } else {
            mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15f))
        }
    }

    /**
     * Draws the drawable into a square ARGB bitmap whose side is the marker_size dimension in
     * pixels; the non-null assertion throws if the drawable cannot be loaded.
     */
    private fun bitmapDescriptorFromVector(
        context: Context,
        @DrawableRes vectorDrawableResourceId: Int
    ): BitmapDescriptor {
        val height = requireContext().resources.getDimensionPixelSize(R.dimen.marker_size)
        val width = requireContext().resources.getDimensionPixelSize(R.dimen.marker_size)
        val vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId)
        vectorDrawable!!.setBounds(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }


    /**
     * The callback stores the result and fills the country and street labels; the adapter update
     * is launched on Main through lifecycleScope. An IOException is swallowed, so the labels keep
     * their previous text.
     */
    internal fun getAddressFromLatLng(latLng: LatLng) {
        try {
            GeocoderUtils.searchFromLocation(requireContext(), latLng, callback = {
                selectedLocationModel = it
                binding.tvMarkerCountry.text = selectedLocationModel?.country ?: ""
                binding.tvMarkerStreetName.text = selectedLocationModel?.streetName ?: ""
                lifecycleScope.launch(Dispatchers.Main) {
                    storesAdapter?.setCurrentLocation(latLng)
                }
            })
        } catch (_: IOException) {
        }
    }

    /**
     * Hides the built-in zoom and my-location buttons but keeps pinch zoom. Each camera stop
     * reverse-geocodes the map centre once initCamera is set. fetchLocation runs here because the
     * map calls it makes need mMap.
     */
    override fun onMapReady(map: GoogleMap) {
        mMap = map
        mMap?.uiSettings?.apply {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false
            isZoomGesturesEnabled = true
        }

        mMap?.setOnMapClickListener {
            binding.lyMarkerContent.gone()
        }

        mMap?.setOnCameraIdleListener {
            if (initCamera) {
                getAddressFromLatLng(latLng = map.cameraPosition.target)
            }
        }

        fetchLocation()
    }

    /**
     * A cancel of the dialog is reported to the listener in the same way as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        mapSelectionListener?.onCancel()
    }

    // Item events from the place adapter need no handling here
    internal fun manageItemListener(
        eventType: Int
    ){

    }

}
