/*
 * Carries an optional phone code and phone number into the login screen and converts them to and
 * from a Bundle or SavedStateHandle under the keys "phoneCode" and "phoneNumber". Both values are
 * nullable, yet each key is required: the readers throw IllegalArgumentException when a key is
 * absent but accept a key mapped to null. Because toBundle() always writes both keys,
 * LoginFragmentArgs(null, "555") survives the round trip through fromBundle() as an equal
 * data-class instance.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class LoginFragmentArgs(
  val phoneCode: String?,
  val phoneNumber: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("phoneCode", this.phoneCode)
    result.putString("phoneNumber", this.phoneNumber)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("phoneCode", this.phoneCode)
    result.set("phoneNumber", this.phoneNumber)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoginFragmentArgs {
      bundle.classLoader = LoginFragmentArgs::class.java.classLoader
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
      return LoginFragmentArgs(__phoneCode, __phoneNumber)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginFragmentArgs {
      val __phoneCode : String?
      if (savedStateHandle.contains("phoneCode")) {
        // A missing key and a key holding null are told apart here: only the first throws, and the
        // second gives a null phoneCode.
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
      return LoginFragmentArgs(__phoneCode, __phoneNumber)
    }
  }
}
