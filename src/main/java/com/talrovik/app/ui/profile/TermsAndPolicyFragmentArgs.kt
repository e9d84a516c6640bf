/*
 * Holds the single required string argument "identifier" for TermsAndPolicyFragment and converts
 * it to and from a Bundle or a SavedStateHandle under that same key. The two factory methods
 * reject both a missing key and a null value with IllegalArgumentException, so every instance
 * carries a non-null identifier.
 */
package com.talrovik.app.ui.profile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class TermsAndPolicyFragmentArgs(
  val identifier: String
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The key matches the one fromBundle reads, so toBundle followed by fromBundle returns an
    // equal instance.
    result.putString("identifier", this.identifier)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("identifier", this.identifier)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): TermsAndPolicyFragmentArgs {
      // Setting the class loader before the first read lets the bundle unparcel its contents with
      // the app's classes.
      bundle.setClassLoader(TermsAndPolicyFragmentArgs::class.java.classLoader)
      val __identifier : String?
      if (bundle.containsKey("identifier")) {
        __identifier = bundle.getString("identifier")
        // A key that is present but holds null is rejected just like a missing key, so callers
        // cannot use null to mean "no document".
        if (__identifier == null) {
          throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue")
      }
      return TermsAndPolicyFragmentArgs(__identifier)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TermsAndPolicyFragmentArgs {
      val __identifier : String?
      if (savedStateHandle.contains("identifier")) {
        // The value is read as a String, and a null stored under the key fails the same way as in
        // fromBundle.
        __identifier = savedStateHandle["identifier"]
        if (__identifier == null) {
          throw IllegalArgumentException("Argument \"identifier\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"identifier\" is missing and does not have an android:defaultValue")
      }
      return TermsAndPolicyFragmentArgs(__identifier)
    }
  }
}
