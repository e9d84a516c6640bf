/*
 * Builds the address request body, with Gson key names, from either a pickup store plus the
 * current user's contact details or a saved address. The companion's fromAddress chooses the
 * source. A non-null store wins, and the address argument is then ignored. Otherwise the saved
 * address is copied field by field, or a blank request is produced when both store and address are
 * null. The nested extension-attribute type carries the coordinates, shipping note and store
 * locator id, and its own fromAddress prepares the saved address before copying them.
 */
package com.talrovik.app.service.request

import android.os.Parcelable
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.User
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The SerializedName keys fix the JSON field names, so renaming a Kotlin property leaves the wire
 * format unchanged. A regionId of -1 stands for an unknown region in both fallback paths of
 * fromAddress.
 */
@Parcelize
data class AddressRequest(
    val id: Long?,
    @SerializedName("region_id")
    val regionId: Long,
    @SerializedName("country_id")
    var countryId: String?,
    val telephone: String?,
    val postcode: String?,
    val city: String?,
    val firstname: String,
    val lastname: String,
    val email: String?,
    @SerializedName("default_shipping")
    var defaultShipping: Boolean = false,
    val street: List<String>,
    val region: String? = "",
    @SerializedName("extension_attributes")
    var extensionAttributes: AddressExtensionAttr?

) : Parcelable {

    companion object {
        fun fromAddress(address: Address?, store: Store?, user: User?): AddressRequest {
            return if (store != null) {
                // The street list holds at most one line, the store's address, and stays empty
                // when the store has none.
                var strStreet: MutableList<String> = mutableListOf()
                store.address?.let {
                    strStreet.add(it)
                }

                // Missing user data becomes empty strings rather than nulls, and the telephone
                // comes from the user attribute whose code is mobilenumber. A region id that is
                // absent or not numeric, for example "abc", falls back to -1.
                var addressRequest = AddressRequest(
                    id = null,
                    // the store's custom attribute at index 5 holds the region id, index 4 the region name
                    regionId = store.customAttributes?.get(5)?.value?.toLongOrNull()
                        ?: -1L,
                    countryId = store.countryId,
                    telephone = user?.attributes?.find { a: RegistrationRequest.CustomAttribute -> a.code == "mobilenumber" }?.value ?: "",
                    postcode = store.postCode,
                    city = store.city,
                    firstname = user?.firstname ?: "",
                    lastname = user?.lastname ?: "",
                    email = user?.email ?: "",
                    extensionAttributes = AddressRequest.AddressExtensionAttr(
                        latitude = store.latitude.toString(),
                        longitude = store.longitude.toString(),
                        storeLocatorStore = store.id.toString(),
                        sippingNote = null
                    ),
                    region = store.customAttributes?.get(4)?.value ?: "",
                    street = strStreet
                )
                addressRequest

            } else {
                // With a null address, the blank request defaults countryId to IQ and regionId to
                // -1. Its extensionAttributes are null, because
                // AddressExtensionAttr.fromAddress(null) returns null.
                var address = if (address != null) AddressRequest(
                    id = address.id,
                    regionId = address.regionId,
                    countryId = address.countryId,
                    telephone = address.telephone,
                    postcode = address.postcode,
                    city = address.city,
                    firstname = address.firstname,
                    lastname = address.lastname,
                    email = address.email,
                    defaultShipping = address.defaultShipping,
                    street = address.street,
                    region = address.region.region,
                    extensionAttributes = AddressRequest.AddressExtensionAttr.fromAddress(address)
                ) else AddressRequest(
                    id = null,
                    regionId = -1L,
                    countryId = "IQ",
                    telephone = "",
                    postcode = "",
                    city = "",
                    firstname = "",
                    lastname = "",
                    email = "",
                    defaultShipping = false,
                    street = mutableListOf(),
                    region = "",
                    extensionAttributes = AddressRequest.AddressExtensionAttr.fromAddress(address)
                )
                address
            }
        }
    }

    /**
     * Joins the street lines with single spaces, so ["12 Main St", "Floor 3"] gives "12 Main St
     * Floor 3". An empty list gives an empty string.
     */
    val addressString
        get() = street.joinToString(separator = " ")


    @Parcelize
    data class AddressExtensionAttr(
        @SerializedName("latitude")
        val latitude: String? = null,
        @SerializedName("longitude")
        val longitude: String? = null,
        @SerializedName("shipping_note")
        val sippingNote: String? = null,
        @SerializedName("storelocator_store")
        val storeLocatorStore: String? = null
    ) : Parcelable {
        companion object {
            fun fromAddress(address: Address?): AddressExtensionAttr? {
                // Runs before the extension attributes are read, so whatever it changes on the
                // address shows up in the copy.
                address?.prepareAddressForSending()
                // Returns null when either the address or its extension attributes are null. The
                // coordinates are turned into strings with toString, while the note and store id
                // are copied as they are.
                return address?.extensionAttributes?.let { extensionAttributes ->
                    AddressExtensionAttr(
                        latitude = extensionAttributes.latitude.toString(),
                        longitude = extensionAttributes.longitude.toString(),
                        sippingNote = extensionAttributes.sippingNote,
                        storeLocatorStore = extensionAttributes.storeLocatorStore
                    )
                }
            }
        }
    }
}
