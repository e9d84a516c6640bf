package com.talrovik.app.ui.checkout

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SelectedLocationModel(
  var countryCode: String?,
  var city: String?,
  var regionCode: String?,
  var country: String?,
  var streetName: String?,
  var latitude: Double?,
  var longitude: Double?,
  var postalCode: String?
) : Parcelable {
  val addressRegionAndStreetStringV2: String?
    get() {
      // With streetName "", city "" and country "", detail is ",," and holds only separators, so null is
      // returned; with streetName "Rd" it is "Rd,,".
      val detail = "${streetName?.plus(",") ?: ""}${city.orEmpty()},${country.orEmpty()}"
      // The untrimmed text is returned; only the emptiness test uses the trimmed form
      return if (detail.trim { it == ',' || it.isWhitespace() }.isEmpty()) null else detail
    }
}
