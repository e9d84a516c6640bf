/*
 * Replaces the platform Geocoder in tests through Robolectric's @Implements. A reverse lookup
 * takes the closest entry of a fixed place list by squared degree distance and turns it into one
 * Address. It returns no address when the closest place lies more than 0.5 degrees away or no
 * result is asked for. The listener form, used from SDK 33, hands the same list to its callback.
 * isPresent reports a geocoder, so callers that check it go on to the lookup.
 */
package com.talrovik.app

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * The device's geocoding service, for the host (src/test/resources/robolectric.properties): Robolectric's own
 * Geocoder finds no address for any point, so a map pick never resolves. This answers a reverse lookup with the
 * nearest known place within about 50 km, as a device's geocoder would for a street there.
 */
@Implements(Geocoder::class)
class HostGeocoder {
    private class Place(val street: String, val district: String, val city: String, val area: String, val code: String,
                        val country: String, val postcode: String, val lat: Double, val lng: Double)

    private val places = listOf(
        Place("14 Ramadan St", "Al Mansour", "Baghdad", "Baghdad Governorate", "IQ", "Iraq", "10013", 33.3152, 44.3661),
        Place("3 Abu Nuwas St", "Karrada", "Baghdad", "Baghdad Governorate", "IQ", "Iraq", "10069", 33.3070, 44.4260),
        Place("Corniche St", "Ashar", "Basra", "Basra Governorate", "IQ", "Iraq", "61001", 30.5120, 47.8430),
        Place("100m Road", "Ankawa", "Erbil", "Erbil Governorate", "IQ", "Iraq", "44001", 36.2290, 43.9930),
        Place("Al Maktoum Rd", "Deira", "Dubai", "Dubai", "AE", "United Arab Emirates", "00000", 25.2700, 55.3200),
    )

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        /**
         * Squared distance is enough to pick the minimum. The list holds five fixed places and is
         * never empty, so minBy cannot throw here.
         */
        val p = places.minBy { (it.lat - latitude) * (it.lat - latitude) + (it.lng - longitude) * (it.lng - longitude) }
        /**
         * The cut-off is in plain degrees. A pick at (33.32, 44.37) is about 0.006 from the first
         * place and resolves to Al Mansour. A pick at (32.0, 44.0) is more than 0.5 from every
         * place and yields an empty list.
         */
        if (Math.hypot(p.lat - latitude, p.lng - longitude) > 0.5 || maxResults < 1) return emptyList()
        return listOf(Address(Locale.getDefault()).apply {
            setAddressLine(0, "${p.street}, ${p.district}, ${p.city}, ${p.country}")
            thoroughfare = p.street; subLocality = p.district; locality = p.city; adminArea = p.area
            countryCode = p.code; countryName = p.country; postalCode = p.postcode
            // The Address keeps the coordinates asked for, not the place's, so the caller gets
            // back the exact point it picked.
            this.latitude = latitude; this.longitude = longitude
        })
    }

    @Implementation(minSdk = 33)
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults))

    companion object {
        @JvmStatic
        @Implementation
        fun isPresent() = true
    }
}
