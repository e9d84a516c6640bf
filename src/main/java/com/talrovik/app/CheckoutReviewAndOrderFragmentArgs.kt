/*
 * Holds the six navigation arguments for the checkout review-and-order destination and converts
 * them to and from a Bundle or a SavedStateHandle. toBundle and toSavedStateHandle store each
 * value under a key equal to its property name. fromBundle and fromSavedStateHandle look up the
 * same keys and rebuild an instance. Each value's declared class is checked at runtime to choose
 * between Parcelable and Serializable storage. shippingMethod, paymentMethod and allowedPayments
 * need their keys present on read, and the first two must also be non-null; address, store and
 * qicardAllowanceResponse become null when their keys are absent.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * The constructor puts the three values without defaults first, so callers may omit address, store
 * and qicardAllowanceResponse. allowedPayments is typed nullable but has no default, so it must
 * still be passed, even if only as null.
 */
data class CheckoutReviewAndOrderFragmentArgs(
  val shippingMethod: ShippingMethod,
  val paymentMethod: PaymentMethod,
  val allowedPayments: AllowedPayments?,
  val address: Address? = null,
  val store: Store? = null,
  val qicardAllowanceResponse: QiCardAllowanceResponse? = null
) : NavArgs {
  /**
   * The suppression covers the casts to Parcelable and Serializable below, which the compiler
   * cannot prove will succeed. At runtime each cast runs only inside the branch whose
   * isAssignableFrom check matched.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    // Keys are written in a fixed order that differs from the constructor order; readers look
    // values up by key, so that order has no effect.
    val result = Bundle()
    // For the three optional values, if the class is neither Parcelable nor Serializable the key
    // is simply not written, and fromBundle then reads it as null.
    if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
      // The as? cast turns a null address into a null value stored under an existing key. For
      // example, address = null still creates the key "address", and fromBundle reads it back as
      // null.
      result.putParcelable("address", address as? Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
      result.putSerializable("address", address as? Serializable)
    }
    if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
      // A plain as is used here because shippingMethod is non-null; a null could not reach this
      // line.
      result.putParcelable("shippingMethod", shippingMethod as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
      result.putSerializable("shippingMethod", shippingMethod as Serializable)
    } else {
      // Unlike the optional values, a required value whose class fits neither interface makes the
      // whole conversion fail instead of leaving its key out.
      throw UnsupportedOperationException(ShippingMethod::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
      result.putParcelable("store", store as? Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
      result.putSerializable("store", store as? Serializable)
    }
    if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
      result.putParcelable("paymentMethod", paymentMethod as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
      result.putSerializable("paymentMethod", paymentMethod as Serializable)
    } else {
      throw UnsupportedOperationException(PaymentMethod::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // qicardAllowanceResponse follows the same rule as address and store: it is written only when
    // its class is Parcelable or Serializable, and a null value is stored as null.
    if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
      result.putParcelable("qicardAllowanceResponse", qicardAllowanceResponse as? Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
      result.putSerializable("qicardAllowanceResponse", qicardAllowanceResponse as? Serializable)
    }
    // allowedPayments is nullable, so it uses as?, but it throws like the required values when its
    // class fits neither interface. fromBundle requires this key to exist.
    if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
      result.putParcelable("allowedPayments", allowedPayments as? Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
      result.putSerializable("allowedPayments", allowedPayments as? Serializable)
    } else {
      throw UnsupportedOperationException(AllowedPayments::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The Bundle now has a key for every value whose class passed its check, including keys that
    // hold null.
    return result
  }

  /**
   * Mirrors toBundle key for key and branch for branch, so a handle built here can be read by
   * fromSavedStateHandle the same way a Bundle is read by fromBundle.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    // A new, empty handle is created on each call; it is not tied to any existing saved state.
    val result = SavedStateHandle()
    // The set operator accepts Parcelable or Serializable values, so the chosen cast decides how
    // the value is kept.
    if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
      result["address"] = address as? Parcelable
    } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
      result["address"] = address as? Serializable
    }
    // Throws under the same condition as the matching step in toBundle, so both writers fail alike
    // on a type that cannot be stored.
    if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
      result["shippingMethod"] = shippingMethod as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
      result["shippingMethod"] = shippingMethod as Serializable
    } else {
      throw UnsupportedOperationException(ShippingMethod::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
      result["store"] = store as? Parcelable
    } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
      result["store"] = store as? Serializable
    }
    if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
      result["paymentMethod"] = paymentMethod as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
      result["paymentMethod"] = paymentMethod as Serializable
    } else {
      throw UnsupportedOperationException(PaymentMethod::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
      result["qicardAllowanceResponse"] = qicardAllowanceResponse as? Parcelable
    } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
      result["qicardAllowanceResponse"] = qicardAllowanceResponse as? Serializable
    }
    // As in toBundle, allowedPayments may be written as null but its type must still be storable,
    // or the call throws.
    if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
      result["allowedPayments"] = allowedPayments as? Parcelable
    } else if (Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
      result["allowedPayments"] = allowedPayments as? Serializable
    } else {
      throw UnsupportedOperationException(AllowedPayments::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Returns a handle containing every written key, each matching a constructor property name.
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CheckoutReviewAndOrderFragmentArgs {
      // The class loader has to be set before any get, because unparcelling custom Parcelable
      // types needs a loader that can find the app's classes.
      bundle.setClassLoader(CheckoutReviewAndOrderFragmentArgs::class.java.classLoader)
      val __address : Address?
      if (bundle.containsKey("address")) {
        // The type check runs only when the key exists, so an absent key never throws here, even
        // for an unsupported type.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java) || Serializable::class.java.isAssignableFrom(Address::class.java)) {
          // bundle.get returns the raw stored object, and the cast to Address? accepts a stored
          // null. A value of a different type would raise ClassCastException.
          __address = bundle.get("address") as Address?
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key yields null, which matches the constructor's default for address.
        __address = null
      }
      // Declared as nullable so the stored value can be read and null-checked below before being
      // handed to the non-null constructor parameter.
      val __shippingMethod : ShippingMethod?
      if (bundle.containsKey("shippingMethod")) {
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java) || Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
          __shippingMethod = bundle.get("shippingMethod") as ShippingMethod?
        } else {
          throw UnsupportedOperationException(ShippingMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // After this check the compiler smart-casts the value to non-null, which lets it be passed
        // as the ShippingMethod constructor argument.
        if (__shippingMethod == null) {
          throw IllegalArgumentException("Argument \"shippingMethod\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No fallback exists, so any caller must supply shippingMethod; for example, a Bundle
        // holding only "paymentMethod" and "allowedPayments" fails here.
        throw IllegalArgumentException("Required argument \"shippingMethod\" is missing and does not have an android:defaultValue")
      }
      // store follows the address pattern: an absent key gives null and a present key may hold
      // null.
      val __store : Store?
      if (bundle.containsKey("store")) {
        if (Parcelable::class.java.isAssignableFrom(Store::class.java) || Serializable::class.java.isAssignableFrom(Store::class.java)) {
          __store = bundle.get("store") as Store?
        } else {
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __store = null
      }
      val __paymentMethod : PaymentMethod?
      if (bundle.containsKey("paymentMethod")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) || Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          __paymentMethod = bundle.get("paymentMethod") as PaymentMethod?
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same non-null rule as shippingMethod. For example, a key "paymentMethod" that holds null
        // fails here even though the key exists.
        if (__paymentMethod == null) {
          throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
      }
      // An absent key gives null, matching the constructor default.
      val __qicardAllowanceResponse : QiCardAllowanceResponse?
      if (bundle.containsKey("qicardAllowanceResponse")) {
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java) || Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          __qicardAllowanceResponse = bundle.get("qicardAllowanceResponse") as QiCardAllowanceResponse?
        } else {
          throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __qicardAllowanceResponse = null
      }
      // allowedPayments mixes both rules: the key is required, but a stored null is accepted
      // because the property is nullable.
      val __allowedPayments : AllowedPayments?
      if (bundle.containsKey("allowedPayments")) {
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java) || Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          // Unlike shippingMethod and paymentMethod, no null check follows, so toBundle's as?
          // result of null survives the round trip.
          __allowedPayments = bundle.get("allowedPayments") as AllowedPayments?
        } else {
          throw UnsupportedOperationException(AllowedPayments::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Reached only when the key is missing entirely, not when it holds null.
        throw IllegalArgumentException("Required argument \"allowedPayments\" is missing and does not have an android:defaultValue")
      }
      // Arguments are passed by position in constructor order, not in the order they were read.
      return CheckoutReviewAndOrderFragmentArgs(__shippingMethod, __paymentMethod, __allowedPayments,
          __address, __store, __qicardAllowanceResponse)
    }

    /**
     * Same checks and failures as fromBundle, but it reads from a SavedStateHandle, so no class
     * loader step is needed.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CheckoutReviewAndOrderFragmentArgs
        {
      val __address : Address?
      if (savedStateHandle.contains("address")) {
        if (Parcelable::class.java.isAssignableFrom(Address::class.java) || Serializable::class.java.isAssignableFrom(Address::class.java)) {
          // The typed get infers Address? from the variable, so a null stored value or a missing
          // cast target gives null here.
          __address = savedStateHandle["address"]
        } else {
          throw UnsupportedOperationException(Address::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __address = null
      }
      // Required key; the checks below match fromBundle, apart from the missing final period in
      // the null-value message.
      val __shippingMethod : ShippingMethod?
      if (savedStateHandle.contains("shippingMethod")) {
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java) || Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
          __shippingMethod = savedStateHandle["shippingMethod"]
        } else {
          throw UnsupportedOperationException(ShippingMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The handle may hold an explicit null under an existing key, which this check rejects.
        if (__shippingMethod == null) {
          throw IllegalArgumentException("Argument \"shippingMethod\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"shippingMethod\" is missing and does not have an android:defaultValue")
      }
      val __store : Store?
      if (savedStateHandle.contains("store")) {
        if (Parcelable::class.java.isAssignableFrom(Store::class.java) || Serializable::class.java.isAssignableFrom(Store::class.java)) {
          __store = savedStateHandle["store"]
        } else {
          throw UnsupportedOperationException(Store::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __store = null
      }
      val __paymentMethod : PaymentMethod?
      if (savedStateHandle.contains("paymentMethod")) {
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) || Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
          __paymentMethod = savedStateHandle["paymentMethod"]
        } else {
          throw UnsupportedOperationException(PaymentMethod::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__paymentMethod == null) {
          throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
      }
      // Optional value: an absent key falls back to null, as in fromBundle.
      val __qicardAllowanceResponse : QiCardAllowanceResponse?
      if (savedStateHandle.contains("qicardAllowanceResponse")) {
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java) || Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
          __qicardAllowanceResponse = savedStateHandle["qicardAllowanceResponse"]
        } else {
          throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __qicardAllowanceResponse = null
      }
      // The key is required, but its value may be null, exactly as in fromBundle.
      val __allowedPayments : AllowedPayments?
      if (savedStateHandle.contains("allowedPayments")) {
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java) || Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
          __allowedPayments = savedStateHandle["allowedPayments"]
        } else {
          throw UnsupportedOperationException(AllowedPayments::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Like fromBundle, this fails only when the key is absent; a stored null passes.
        throw IllegalArgumentException("Required argument \"allowedPayments\" is missing and does not have an android:defaultValue")
      }
      // The object built here equals the one that produced the handle through toSavedStateHandle,
      // as long as each value reads back equal.
      return CheckoutReviewAndOrderFragmentArgs(__shippingMethod, __paymentMethod, __allowedPayments,
          __address, __store, __qicardAllowanceResponse)
    }
  }
}
