/*
 * Works out the device's country from telephony data and uses libphonenumber to parse phone
 * numbers against it, returning E.164 strings, national numbers or region codes. Most parsing
 * helpers take their default region from getSimCountryIso, so a number without a leading plus is
 * read as local to the SIM or network country. The two "2" variants take the region from the
 * caller instead. Parse failures are caught and replaced by the input, the device country or null.
 */
package com.talrovik.app.utils.extensions

import android.content.Context
import android.telephony.TelephonyManager

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

import java.util.Locale

private const val TAG = "RegionExtensions"

/**
 * Obtained once when the file is first used and shared by the parsing helpers below.
 */
private val phoneNumberUtil = PhoneNumberUtil.getInstance()

// Falls back to the network country when the SIM country is unavailable
fun Context.getSimCountryIso(): String? =
    try {
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        // Uppercasing with Locale.ENGLISH keeps region codes in the upper-case form libphonenumber
        // uses, whatever the device locale. An empty result falls through to the network country.
        val simCountry = telephonyManager?.simCountryIso?.uppercase(Locale.ENGLISH)
        if (!simCountry.isNullOrEmpty()) simCountry else telephonyManager?.networkCountryIso?.uppercase(Locale.ENGLISH)
    } catch (ex: Exception) {
        // Any exception while reading telephony data gives null, the same as having no country.
        null
    }

fun Context.getNetworkCountryIso(): String? {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    return telephonyManager?.networkCountryIso?.uppercase(Locale.ENGLISH)
}

fun Context.getSimCountryCode() = phoneNumberUtil.getCountryCodeForRegion(getSimCountryIso())

fun getCountryCodeFromCountryIso(countryIso: String) = phoneNumberUtil.getCountryCodeForRegion(countryIso)

fun getCountryIsoOfPhoneNumber(context: Context?, phoneNumber: String?) = try {
    // A number with a leading plus carries its own country code. Otherwise the SIM region supplies
    // it, so "+33 1 23 45 67 89" yields code 33 and region "FR".
    val number = phoneNumberUtil.parse(phoneNumber, context?.getSimCountryIso())
    phoneNumberUtil.getRegionCodeForCountryCode(number.countryCode)
} catch (ex: Exception) {
    // If parsing fails, the device's own country is returned.
    context?.getSimCountryIso()
}

fun getPhoneNumberWithCountryCode(context: Context?, phoneNumber: String?) = try {
    val number = phoneNumberUtil.parse(phoneNumber, context?.getSimCountryIso())
    phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
} catch (ex: Exception) {
    phoneNumber
}
fun getPhoneNumberWithoutCountryCode(context: Context?, phoneNumber: String) =
    try {
        // nationalNumber is a Long, so the result is Long? rather than a string.
        phoneNumberUtil.parse(phoneNumber, context?.getSimCountryIso()).nationalNumber
    } catch (ex: NumberParseException) {
        System.err.println("NumberParseException was thrown: $ex")
        null
    }
fun getPhoneNumberObject(context: Context?, phoneNumber: String) : Phonenumber.PhoneNumber? {
    return try {
        // A null default region means only numbers in international form, with a leading plus,
        // parse. Other numbers throw and return null.
        phoneNumberUtil.parse(phoneNumber, null)
    } catch (ex: NumberParseException) {
      return null
    }
}

fun getPhoneNumberObject2(context: Context?, phoneNumber: String, region: String) : Phonenumber.PhoneNumber? {
    return try {
        phoneNumberUtil.parse(phoneNumber, region)
    } catch (ex: NumberParseException) {
        return null
    }
}


fun getPhoneNumberWithCountryCode2(context: Context?, phoneNumber: String?, countryCode: String) = try {
    // countryCode is passed as the region argument, so it must be a region code such as "US", not
    // a dialing code.
    val number = phoneNumberUtil.parse(phoneNumber, countryCode)
    phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
} catch (ex: Exception) {
    phoneNumber
}
