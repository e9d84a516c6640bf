/*
 * Carries the one required Category argument of the sub-menu screen to and from a Bundle under the
 * key "category". toBundle picks Parcelable or Serializable storage from Category's class.
 * fromBundle reads the value back and throws IllegalArgumentException when the key is missing or
 * the value is null.
 */
package com.talrovik.app.ui.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talrovik.app.domain.Category
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class SubMenuFragmentArgs(
  public val category: Category
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Storage is chosen at run time from Category's type; a class that is neither Parcelable nor
    // Serializable makes this throw UnsupportedOperationException.
    if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
      result.putParcelable("category", this.category as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
      result.putSerializable("category", this.category as Serializable)
    } else {
      throw UnsupportedOperationException(Category::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): SubMenuFragmentArgs {
      // Uses this class's loader so a Parcelable Category can be unmarshalled from the bundle.
      bundle.setClassLoader(SubMenuFragmentArgs::class.java.classLoader)
      val __category : Category?
      if (bundle.containsKey("category")) {
        if (Parcelable::class.java.isAssignableFrom(Category::class.java) ||
            Serializable::class.java.isAssignableFrom(Category::class.java)) {
          // Deprecated Bundle.get reads either kind of stored value, hence the suppression above.
          __category = bundle.get("category") as Category?
        } else {
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but maps to null is rejected just like a missing key.
        if (__category == null) {
          throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      return SubMenuFragmentArgs(__category)
    }
  }
}
