/*
 * Carries the register screen's arguments: a nullable phone code, a nullable phone number and a
 * fromLogin flag that defaults to false. Both writers always put all three keys. Both readers
 * treat fromLogin as optional and fall back to false when its key is absent, while the phone keys
 * stay required even though their values may be null. For example, a Bundle holding only phoneCode
 * "44" and phoneNumber null reads back as RegisterFragmentArgs("44", null, false).
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class RegisterFragmentArgs(
  val phoneCode: String?,
  val phoneNumber: String?,
  val fromLogin: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("fromLogin", this.fromLogin)
    result.putString("phoneCode", this.phoneCode)
    result.putString("phoneNumber", this.phoneNumber)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // fromLogin is written even when it is false, so a true value survives a round trip through
    // fromSavedStateHandle.
    result.set("fromLogin", this.fromLogin)
    result.set("phoneCode", this.phoneCode)
    result.set("phoneNumber", this.phoneNumber)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RegisterFragmentArgs {
      bundle.classLoader = RegisterFragmentArgs::class.java.classLoader
      val __fromLogin : Boolean
      if (bundle.containsKey("fromLogin")) {
        // getBoolean returns a primitive, so this path has no null check, unlike the
        // SavedStateHandle reader below.
        __fromLogin = bundle.getBoolean("fromLogin")
      } else {
        __fromLogin = false
      }
      val __phoneCode : String?
      if (bundle.containsKey("phoneCode")) {
        __phoneCode = bundle.getString("phoneCode")
      } else {
        throw IllegalArgumentException("Required argument \"phoneCode\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      // The values are read in a different order from the constructor's parameters, so the
      // positional arguments must follow the constructor: phoneCode, phoneNumber, then fromLogin.
      return RegisterFragmentArgs(__phoneCode, __phoneNumber, __fromLogin)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RegisterFragmentArgs {
      val __fromLogin : Boolean?
      if (savedStateHandle.contains("fromLogin")) {
        __fromLogin = savedStateHandle["fromLogin"]
        // A SavedStateHandle can hold null under this key, and a Boolean flag cannot take it, so
        // null is rejected here, while an absent key instead gives false.
        if (__fromLogin == null) {
          throw IllegalArgumentException("Argument \"fromLogin\" of type boolean does not support null values")
        }
      } else {
        __fromLogin = false
      }
      val __phoneCode : String?
      if (savedStateHandle.contains("phoneCode")) {
        __phoneCode = savedStateHandle["phoneCode"]
      } else {
        throw IllegalArgumentException("Required argument \"phoneCode\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumber : String?
      if (savedStateHandle.contains("phoneNumber")) {
        __phoneNumber = savedStateHandle["phoneNumber"]
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      return RegisterFragmentArgs(__phoneCode, __phoneNumber, __fromLogin)
    }
  }
}
