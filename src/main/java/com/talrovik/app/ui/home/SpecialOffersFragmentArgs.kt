/*
 * Carries the single required category id into the special-offers screen and converts it to and
 * from a Bundle or SavedStateHandle under the key "category". SpecialOffersFragment reads it
 * through fromBundle, so a navigation call that omits the id fails there with
 * IllegalArgumentException.
 */
package com.talrovik.app.ui.home

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class SpecialOffersFragmentArgs(
  public val category: Long
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("category", this.category)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("category", this.category)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SpecialOffersFragmentArgs {
      bundle.setClassLoader(SpecialOffersFragmentArgs::class.java.classLoader)
      val __category : Long
      // The key check is needed because getLong returns 0 for a missing key, which would pass for
      // a real id.
      if (bundle.containsKey("category")) {
        __category = bundle.getLong("category")
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return SpecialOffersFragmentArgs(__category)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SpecialOffersFragmentArgs {
      val __category : Long?
      if (savedStateHandle.contains("category")) {
        __category = savedStateHandle["category"]
        // A key that is present but holds null is rejected too, since category must be a non-null
        // Long. For example, a handle holding "category" as 42 yields category 42.
        if (__category == null) {
          throw IllegalArgumentException("Argument \"category\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return SpecialOffersFragmentArgs(__category)
    }
  }
}
