/*
 * Carries one boolean navigation argument, which defaults to false, between a typed object and
 * either a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write it under the key
 * "enableChangePassword", and the companion readers look it up under that same key, so the key
 * must match on both sides.
 */
package com.talrovik.app

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EditMyAccountV2FragmentArgs(
  val enableChangePassword: Boolean = false
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("enableChangePassword", this.enableChangePassword)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("enableChangePassword", this.enableChangePassword)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditMyAccountV2FragmentArgs {
      bundle.setClassLoader(EditMyAccountV2FragmentArgs::class.java.classLoader)
      val __enableChangePassword : Boolean
      if (bundle.containsKey("enableChangePassword")) {
        __enableChangePassword = bundle.getBoolean("enableChangePassword")
      } else {
        // A missing key yields false, the same as the constructor default, so an empty Bundle
        // gives enableChangePassword = false.
        __enableChangePassword = false
      }
      return EditMyAccountV2FragmentArgs(__enableChangePassword)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        EditMyAccountV2FragmentArgs {
      val __enableChangePassword : Boolean?
      if (savedStateHandle.contains("enableChangePassword")) {
        __enableChangePassword = savedStateHandle["enableChangePassword"]
        // A key that is present but holds null is rejected with an exception rather than
        // defaulted, unlike the missing-key case.
        if (__enableChangePassword == null) {
          throw IllegalArgumentException("Argument \"enableChangePassword\" of type boolean does not support null values")
        }
      } else {
        __enableChangePassword = false
      }
      return EditMyAccountV2FragmentArgs(__enableChangePassword)
    }
  }
}
