/*
 * Address data exchanged as JSON through Gson names and passed between Android components as a
 * Parcelable. Each construction runs the init block, which turns the known custom attributes into
 * an AddressExtensionAttr and then clears the custom list. The remaining methods build display
 * strings from street, region, city and contact fields.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Address(

    @SerializedName("id")
    val id: Long?,

    @SerializedName("customer_id")
    val customerId: Long? = null,

    @SerializedName("region")
    var region: Region,

    @SerializedName("region_id")
    var regionId: Long,

    @SerializedName("country_id")
    var countryId: String?,

    @SerializedName("street")
    var street: MutableList<String>,

    @SerializedName("telephone")
    var telephone: String?,

    @SerializedName("city")
    var city: String?,

    @SerializedName("firstname")
    var firstname: String,

    @SerializedName("lastname")
    var lastname: String,

    @SerializedName("company")
    var company: String? = null,

    @SerializedName("default_billing")
    var defaultBilling: Boolean = false,

    @SerializedName("default_shipping")
    var defaultShipping: Boolean = false,

    @SerializedName("email")
    var email: String?,

    @SerializedName("extension_attributes")
    var extensionAttributes: AddressExtensionAttr?,

    @SerializedName("custom_attributes")
    var customAttributes: List<CustomAttribute>? = null,

    @SerializedName("postcode")
    var postcode: String?
) : Parcelable {

    /**
     * Runs on every constructor call, copy() included; after the first run customAttributes is
     * null, so later runs change nothing.
     */
    init {
        prepareAddressForSending()
    }

    @Parcelize
    data class AddressExtensionAttr(
        @SerializedName("latitude")
        val latitude: Double? = null,

        @SerializedName("longitude")
        val longitude: Double? = null,

        @SerializedName("shipping_note")
        val sippingNote: String,

        @SerializedName("storelocator_store")
        val storeLocatorStore: String? = null
    ) : Parcelable

    @Parcelize
    data class CustomAttribute(
        @SerializedName("attribute_code")
        val code: String,

        @SerializedName("value")
        val value: String?
    ) : Parcelable


    // Moves the known custom attributes into the extension attributes and drops the custom list
    fun prepareAddressForSending() {
        if (customAttributes != null) {

            // The 0.0 defaults mean that a present custom list without a latitude or longitude
            // entry still gives 0.0 rather than null.
            var latitude: Double? = 0.0
            var longitude: Double? = 0.0

            var shippingNote = ""
            var storelocatorStore: String? = null

            // If a code appears twice, the later entry wins. A missing or non-numeric coordinate
            // such as "abc" becomes 0.0.
            for (item in customAttributes!!) {
                if (item.code == "latitude"){
                    latitude = item.value?.toDoubleOrNull() ?: 0.0
                }

                if (item.code == "longitude"){
                    longitude = item.value?.toDoubleOrNull() ?: 0.0
                }

                if (item.code == "shipping_note") {
                    shippingNote = item.value ?: ""
                }

                if (item.code == "storelocator_store"){
                    storelocatorStore = item.value
                }
            }

            // Replaces any existing extension attributes, even when no code matched; an empty list
            // gives (0.0, 0.0, "", null).
            extensionAttributes =
                AddressExtensionAttr(latitude , longitude, shippingNote, storelocatorStore)

            // Clearing the list makes repeated calls no-ops.
            this.customAttributes = null
        }

    }

    /**
     * Street lines are joined with single spaces, so ["12 Main", "Apt 3"] gives "12 Main Apt 3".
     */
    fun getAddressString(): String = street.joinToString(separator = " ")

    // Property forms of getAddressString and getAddressRegionAndStreetStringV2.
    @get:JvmName("addressStringValue") val addressString get() = getAddressString()
    @get:JvmName("addressRegionAndStreetStringV2Value") val addressRegionAndStreetStringV2 get() = getAddressRegionAndStreetStringV2()

    /**
     * Name, street, region, city with country, and phone are separated by blank lines; null parts
     * become empty text.
     */
    fun getFullAddressString(): String =
        "$firstname $lastname\n\n${street.joinToString(" ")}\n\n${region.region.orEmpty()}\n\n" +
                "${city.orEmpty()} ${countryId.orEmpty()}\n\n" +
                telephone.orEmpty()

    fun getAddressRegionAndStreetString(): String =
        "${region.region.orEmpty()}\n\n${street.joinToString(" ")}"

    fun getAddressRegionAndStreetStringV2(): String {
        val str = street.joinToString(" ") + "," + city.orEmpty()
        // Any result that trims to two characters gives "". For example, street ["A"] with a null
        // city builds "A,", which returns "".
        if (str.trim().length == 2) {
            return ""
        }
        return str
    }
}
