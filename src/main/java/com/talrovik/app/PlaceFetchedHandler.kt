package com.talrovik.app

import com.talrovik.app.utils.extensions.hideKeyboard
import com.google.android.libraries.places.api.net.FetchPlaceResponse

/**
 * Handles a fetched place by resolving its address, copying coordinates into the edit fields,
 * reloading the location, then clearing the search box and hiding the keyboard.
 */
private class PlaceFetchedHandler(private val fragment: CheckoutMapLocationDialogFragment) : (FetchPlaceResponse) -> Unit {
    override fun invoke(response: FetchPlaceResponse) {
        response.place.latLng?.let { latLng ->
            fragment.getAddressFromLatLng(latLng)
            // Read after getAddressFromLatLng, so these hold whatever selectedLocationModel then
            // contains; a null model gives the text "null".
            fragment.editLatitude = "${fragment.selectedLocationModel?.latitude}"
            fragment.editLongitude = "${fragment.selectedLocationModel?.longitude}"
            fragment.fetchLocation()
            fragment.binding.etSearchAddress.text.apply { this?.clear() }
            fragment.requireActivity().hideKeyboard()
        }
    }
}
