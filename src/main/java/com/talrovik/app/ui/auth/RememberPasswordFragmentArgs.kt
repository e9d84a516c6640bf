/*
 * Holds the nullable phone code and phone number passed into the password reminder screen and
 * moves them between this data class and a Bundle or SavedStateHandle. Each key must be present or
 * the from methods throw, but the value under it may be null. So nulls written by the to methods
 * come back unchanged. The code key is checked before the number, so a bundle missing both reports
 * the code.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RememberPasswordFragmentArgs(
  val phoneCode: String?,
  val phoneNumber: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // putString with a null value still creates the key, which is what lets fromBundle accept the
    // field back as null.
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
    fun fromBundle(bundle: Bundle): RememberPasswordFragmentArgs {
      bundle.setClassLoader(RememberPasswordFragmentArgs::class.java.classLoader)
      val __phoneCode : String?
      if (bundle.containsKey("phoneCode")) {
        // Unlike the SMS confirmation arguments, a null here is kept, so only the presence check
        // decides failure.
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
      return RememberPasswordFragmentArgs(__phoneCode, __phoneNumber)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RememberPasswordFragmentArgs {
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
      return RememberPasswordFragmentArgs(__phoneCode, __phoneNumber)
    }
  }
}
