/*
 * Carries the arguments for a password-change screen: a token that must not be null and a phone
 * number that may be null. The values go out as a Bundle or a SavedStateHandle under the keys
 * "token" and "phoneNumber", and the companion reads them back, so the key strings on the writing
 * and reading sides must stay identical. Both readers throw IllegalArgumentException when either
 * key is absent or when the token is null, while a null phone number passes through unchanged.
 */
package com.talrovik.app.ui.auth

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ChangePasswordFragmentArgs(
  val token: String,
  val phoneNumber: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("token", this.token)
    result.putString("phoneNumber", this.phoneNumber)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("token", this.token)
    result.set("phoneNumber", this.phoneNumber)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChangePasswordFragmentArgs {
      // The Bundle is given this class's loader before any value is read from it, so it unparcels
      // its contents with the app's loader.
      bundle.classLoader = ChangePasswordFragmentArgs::class.java.classLoader
      val __token : String?
      if (bundle.containsKey("token")) {
        __token = bundle.getString("token")
        // containsKey only proves the key exists, so a key stored with a null value still reaches
        // this branch and is rejected, because the constructor's token is non-null.
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        // The key must be present, but its value may be null: toBundle() with phoneNumber = null
        // writes the key, and reading it back yields null without throwing.
        __phoneNumber = bundle.getString("phoneNumber")
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      return ChangePasswordFragmentArgs(__token, __phoneNumber)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChangePasswordFragmentArgs {
      val __token : String?
      if (savedStateHandle.contains("token")) {
        __token = savedStateHandle["token"]
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumber : String?
      if (savedStateHandle.contains("phoneNumber")) {
        __phoneNumber = savedStateHandle["phoneNumber"]
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      return ChangePasswordFragmentArgs(__token, __phoneNumber)
    }
  }
}
