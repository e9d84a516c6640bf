/*
 * Holds the rewards screen's points argument and converts it between a Bundle, a SavedStateHandle
 * and this data class. Both readers follow the same rule: a missing key gives the quoted-zero
 * default, and a key that is present but null throws IllegalArgumentException. Both writers always
 * store the key. So a value written by toBundle or toSavedStateHandle reads back unchanged.
 */
package com.talrovik.app.ui.profile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class MyRewardsFragmentArgs(
  public val points: String = "\"0\""
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("points", this.points)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("points", this.points)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): MyRewardsFragmentArgs {
      // The class loader is set before any read from the Bundle.
      bundle.setClassLoader(MyRewardsFragmentArgs::class.java.classLoader)
      val __points : String?
      if (bundle.containsKey("points")) {
        __points = bundle.getString("points")
        // For example, a Bundle built with putString("points", null) reaches this branch and
        // throws rather than falling back to the default.
        if (__points == null) {
          throw IllegalArgumentException("Argument \"points\" is marked as non-null but was passed a null value.")
        }
      } else {
        __points = "\"0\""
      }
      return MyRewardsFragmentArgs(__points)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MyRewardsFragmentArgs {
      val __points : String?
      if (savedStateHandle.contains("points")) {
        // The value is read as String?, so a null stored under the key is caught by the check
        // below.
        __points = savedStateHandle["points"]
        if (__points == null) {
          throw IllegalArgumentException("Argument \"points\" is marked as non-null but was passed a null value")
        }
      } else {
        __points = "\"0\""
      }
      return MyRewardsFragmentArgs(__points)
    }
  }
}
