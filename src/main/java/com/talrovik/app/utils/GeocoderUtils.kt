/*
 * Turns a map position into a SelectedLocationModel by reverse geocoding. Each public search first
 * asks getAddressByLocale for one address in the default locale, then shortens its first address
 * line through parseAddress. When the system language is "ar", it runs a second, English lookup to
 * fill regionCode. getAddressByLocale answers through a listener on API 33 and above, and with a
 * blocking call inside try/catch below that. Either way, the caller's callback runs once, with
 * null if the first lookup fails.
 */
package com.talrovik.app.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.talrovik.app.ui.checkout.SelectedLocationModel
import com.talrovik.app.utils.locale.LocaleUtils
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

object GeocoderUtils {

    /**
     * Sends null when no address is found; otherwise it sends a model built from the first address
     * and the given coordinates.
     */
    fun searchFromLocation(
        context: Context,
        position: LatLng,
        callback: (SelectedLocationModel?) -> Unit
    ) {
        val locale = Locale.getDefault()
        getAddressByLocale(context, locale, position) {
            if (it == null) {
                callback(null)
            } else {
                val fullAddress = parseAddress(it.getAddressLine(0), it.locality)
                // A missing locality becomes "Unknown", while the other address fields are passed
                // on as returned, including nulls.
                val model = SelectedLocationModel(
                    it.countryCode,
                    it.locality ?: "Unknown",
                    it.adminArea,
                    it.countryName,
                    fullAddress,
                    position.latitude,
                    position.longitude,
                    it.postalCode
                )

                // Only for Arabic does the callback wait for a second lookup. If that English
                // lookup fails, the model is still delivered, with regionCode left as the
                // constructor set it.
                when (LocaleUtils.getSystemLanguage(context)) {
                    "ar" -> {
                        // On API 33+ this English lookup answers through a listener, so
                        // callback(model) runs once it has answered.
                        getAddressByLocale(context, Locale.ENGLISH, position) { regionAddress ->
                            regionAddress?.let { model.regionCode = regionAddress.adminArea }
                            callback(model)
                        }
                    }
                    else -> callback(model)
                }
            }
        }
    }

    /**
     * Takes the same steps as searchFromLocation, including the Arabic English-region lookup and
     * the same address parsing.
     */
    fun searchFromLocationV2(
        context: Context,
        position: LatLng,
        callback: (SelectedLocationModel?) -> Unit
    ) {
        val locale = Locale.getDefault()
        getAddressByLocale(context, locale, position) {
            if (it == null) {
                callback(null)
            } else {
                val fullAddress = parseAddress(it.getAddressLine(0), it.locality)
                val model = SelectedLocationModel(
                    it.countryCode,
                    it.locality ?: "Unknown",
                    it.adminArea,
                    it.countryName,
                    fullAddress,
                    position.latitude,
                    position.longitude,
                    it.postalCode
                )

                when (LocaleUtils.getSystemLanguage(context)) {
                    "ar" -> {
                        getAddressByLocale(context, Locale.ENGLISH, position) { regionAddress ->
                            regionAddress?.let { model.regionCode = regionAddress.adminArea }
                            callback(model)
                        }
                    }
                    else -> callback(model)
                }
            }
        }
    }


    /**
     * Reports at most one address, always through callback and never as a return value. Failures
     * become null rather than exceptions.
     */
    private fun getAddressByLocale(
        context: Context,
        locale: Locale,
        position: LatLng,
        callback: (Address?) -> Unit
    ) {
        // Below API 33, getFromLocation blocks the calling thread and may throw, so that branch
        // catches every Exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val geocoder = Geocoder(context, locale)
            geocoder.getFromLocation(
                position.latitude,
                position.longitude,
                1,
                object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) {
                        // An empty result list gives null through firstOrNull.
                        callback(addresses.firstOrNull())
                    }

                    override fun onError(errorMessage: String?) {
                        callback(null)
                    }
                })
        } else {
            try {
                val geocoder = Geocoder(context, locale)
                val list =
                    geocoder.getFromLocation(position.latitude, position.longitude, 1)
                // A null list or an empty list both give null.
                val address = list?.takeIf { it.size > 0 }?.get(0)
                callback(address)
            } catch (e: Exception) {
                callback(null)
            }
        }
    }

    // Keeps the leading part of the address line, dropping the last two components
    private fun parseAddress(addressName: String?, locality: String?): String {
        if (addressName.isNullOrEmpty()) return ""
        // Treats the Arabic comma the same as ",", so Arabic address lines split into the same
        // parts.
        val addressNameArray = addressName.replace("،", ",").split(",")
        val buffer = StringBuffer()
        when (addressNameArray.size) {
            // One part, meaning no comma at all, leaves the buffer empty, so the result is
            // "Unknown".
            0, 1 -> {
            }
            2 -> {
                // With two parts, only the first is kept and every occurrence of the locality
                // inside it is removed. For example, "A L, B" with locality "L" yields "A ".
                buffer.append(addressNameArray[0].replace(locality ?: "", ""))
            }
            else -> {
                for (i in 0 until addressNameArray.size - 3) {
                    buffer.append(addressNameArray[i])
                    buffer.append(",")
                }
                buffer.append(addressNameArray[addressNameArray.size - 3])
            }
        }
        // An empty result, such as a first part consisting only of the locality, also turns into
        // "Unknown".
        return buffer.toString().ifEmpty { "Unknown" }
    }

    /**
     * Applies the same splitting and trimming rules as parseAddress.
     */
    private fun parseAddressv2(addressName: String?, locality: String?): String {
        if (addressName.isNullOrEmpty()) return ""
        val addressNameArray = addressName.replace("،", ",").split(",")
        val buffer = StringBuffer()
        when (addressNameArray.size) {
            0, 1 -> {
            }
            2 -> {
                buffer.append(addressNameArray[0].replace(locality ?: "", ""))
            }
            else -> {
                for (i in 0 until addressNameArray.size - 3) {
                    buffer.append(addressNameArray[i])
                    buffer.append(",")
                }
                buffer.append(addressNameArray[addressNameArray.size - 3])
            }
        }
        return buffer.toString().ifEmpty { "Unknown" }
    }
}
