/*
 * Carries one required OrderItem argument and converts it to and from a Bundle or SavedStateHandle
 * under the key "orderItem". The writers pick Parcelable or Serializable storage by testing
 * OrderItem's class at run time. The readers accept either form, but reject a missing key or a
 * null value with IllegalArgumentException, so whatever toBundle writes comes back through
 * fromBundle.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.OrderItem
import java.io.Serializable

data class OrderHistoryDetailsFragmentArgs(
  val orderItem: OrderItem
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type implementing both interfaces is stored as Parcelable;
    // once the class test passes, the cast cannot fail.
    if (Parcelable::class.java.isAssignableFrom(OrderItem::class.java)) {
      result.putParcelable("orderItem", this.orderItem as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OrderItem::class.java)) {
      result.putSerializable("orderItem", this.orderItem as Serializable)
    } else {
      throw UnsupportedOperationException(OrderItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle with the same key and the same type test, for code that keeps its arguments
   * in a SavedStateHandle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(OrderItem::class.java)) {
      result.set("orderItem", this.orderItem as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OrderItem::class.java)) {
      result.set("orderItem", this.orderItem as Serializable)
    } else {
      throw UnsupportedOperationException(OrderItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): OrderHistoryDetailsFragmentArgs {
      // Set before reading, so a Parcelable OrderItem is unmarshalled with the app's class loader
      // rather than the framework default.
      bundle.setClassLoader(OrderHistoryDetailsFragmentArgs::class.java.classLoader)
      val __orderItem : OrderItem?
      if (bundle.containsKey("orderItem")) {
        if (Parcelable::class.java.isAssignableFrom(OrderItem::class.java) ||
            Serializable::class.java.isAssignableFrom(OrderItem::class.java)) {
          // The untyped get returns whichever form toBundle wrote; a value of some other type
          // under this key would make the cast throw ClassCastException.
          __orderItem = bundle.get("orderItem") as OrderItem?
        } else {
          throw UnsupportedOperationException(OrderItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key can be present with a null value, so presence and non-null are checked
        // separately, and each failure throws IllegalArgumentException.
        if (__orderItem == null) {
          throw IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderItem\" is missing and does not have an android:defaultValue")
      }
      return OrderHistoryDetailsFragmentArgs(__orderItem)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        OrderHistoryDetailsFragmentArgs {
      val __orderItem : OrderItem?
      if (savedStateHandle.contains("orderItem")) {
        if (Parcelable::class.java.isAssignableFrom(OrderItem::class.java) ||
            Serializable::class.java.isAssignableFrom(OrderItem::class.java)) {
          __orderItem = savedStateHandle.get<OrderItem?>("orderItem")
        } else {
          throw UnsupportedOperationException(OrderItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__orderItem == null) {
          throw IllegalArgumentException("Argument \"orderItem\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"orderItem\" is missing and does not have an android:defaultValue")
      }
      return OrderHistoryDetailsFragmentArgs(__orderItem)
    }
  }
}
