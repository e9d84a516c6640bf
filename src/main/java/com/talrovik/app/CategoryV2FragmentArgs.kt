/*
 * Holds the five arguments for the category screen and converts them to and from a Bundle or a
 * SavedStateHandle under fixed string keys. The writers put every key, so the readers find all the
 * keys they require. The readers need category, brand, brandsList and filterParams to be present,
 * though their values may be null, and set fromBrands to false when it is absent. Category and
 * Brand are stored as Parcelable or Serializable, chosen by which interface their classes
 * implement at run time.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.Brand
import com.talrovik.app.domain.Category
import java.io.Serializable

/**
 * Because this is a data class, equals and hashCode compare brandsList by array reference, not by
 * content.
 */
data class CategoryV2FragmentArgs(
  val category: Category?,
  val brand: Brand?,
  val brandsList: Array<String>?,
  val filterParams: String?,
  val fromBrands: Boolean = false,
) : NavArgs {
  /**
   * A null category or brand is stored as a null value under its key, not left out.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The branch is chosen from Category's class at run time. A Category that implements
    // Parcelable goes through putParcelable. One that implements neither interface makes the
    // method throw before any later key is written.
    if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
      result.putParcelable("category", this.category as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
      result.putSerializable("category", this.category as Serializable?)
    } else {
      throw UnsupportedOperationException(Category::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Brand::class.java)) {
      result.putParcelable("brand", this.brand as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Brand::class.java)) {
      result.putSerializable("brand", this.brand as Serializable?)
    } else {
      throw UnsupportedOperationException(Brand::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("fromBrands", this.fromBrands)
    // A null brandsList or filterParams is stored as a null entry, which the readers accept
    // because they only check that the key exists.
    result.putStringArray("brandsList", this.brandsList)
    result.putString("filterParams", this.filterParams)
    return result
  }

  /**
   * Mirrors toBundle key for key, writing into a SavedStateHandle instead, and throws on the same
   * type condition.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Category::class.java)) {
      result.set("category", this.category as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Category::class.java)) {
      result.set("category", this.category as Serializable?)
    } else {
      throw UnsupportedOperationException(Category::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(Brand::class.java)) {
      result.set("brand", this.brand as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Brand::class.java)) {
      result.set("brand", this.brand as Serializable?)
    } else {
      throw UnsupportedOperationException(Brand::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("fromBrands", this.fromBrands)
    result.set("brandsList", this.brandsList)
    result.set("filterParams", this.filterParams)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CategoryV2FragmentArgs {
      // Points the bundle at this class's loader so Parcelable values of app classes can be
      // unmarshalled when category and brand are read.
      bundle.classLoader = CategoryV2FragmentArgs::class.java.classLoader
      val __category : Category?
      if (bundle.containsKey("category")) {
        // The type test only rejects a Category class that is neither Parcelable nor Serializable.
        // The stored value itself is cast, so an entry of another type fails with
        // ClassCastException.
        if (Parcelable::class.java.isAssignableFrom(Category::class.java) || Serializable::class.java.isAssignableFrom(Category::class.java)) {
          __category = bundle.get("category") as Category?
        } else {
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing key throws, while a present key holding null yields a null category.
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      val __brand : Brand?
      if (bundle.containsKey("brand")) {
        if (Parcelable::class.java.isAssignableFrom(Brand::class.java) || Serializable::class.java.isAssignableFrom(Brand::class.java)) {
          __brand = bundle.get("brand") as Brand?
        } else {
          throw UnsupportedOperationException(Brand::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"brand\" is missing and does not have an android:defaultValue")
      }
      val __fromBrands : Boolean
      // fromBrands is the only optional key: when absent it becomes false, matching the
      // constructor default.
      if (bundle.containsKey("fromBrands")) {
        __fromBrands = bundle.getBoolean("fromBrands")
      } else {
        __fromBrands = false
      }
      val __brandsList : Array<String>?
      if (bundle.containsKey("brandsList")) {
        // getStringArray gives null both for a null entry and for a value of another type, so a
        // mistyped entry reads as null rather than failing.
        __brandsList = bundle.getStringArray("brandsList")
      } else {
        throw IllegalArgumentException("Required argument \"brandsList\" is missing and does not have an android:defaultValue")
      }
      val __filterParams : String?
      if (bundle.containsKey("filterParams")) {
        __filterParams = bundle.getString("filterParams")
      } else {
        throw IllegalArgumentException("Required argument \"filterParams\" is missing and does not have an android:defaultValue")
      }
      // Arguments are positional in declaration order, which differs from the order the keys were
      // read above.
      return CategoryV2FragmentArgs(__category, __brand, __brandsList, __filterParams, __fromBrands)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CategoryV2FragmentArgs {
      val __category : Category?
      if (savedStateHandle.contains("category")) {
        if (Parcelable::class.java.isAssignableFrom(Category::class.java) || Serializable::class.java.isAssignableFrom(Category::class.java)) {
          __category = savedStateHandle["category"]
        } else {
          throw UnsupportedOperationException(Category::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
      }
      val __brand : Brand?
      if (savedStateHandle.contains("brand")) {
        if (Parcelable::class.java.isAssignableFrom(Brand::class.java) || Serializable::class.java.isAssignableFrom(Brand::class.java)) {
          __brand = savedStateHandle["brand"]
        } else {
          throw UnsupportedOperationException(Brand::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"brand\" is missing and does not have an android:defaultValue")
      }
      val __fromBrands : Boolean?
      if (savedStateHandle.contains("fromBrands")) {
        // On the Bundle path, getBoolean would turn a null entry into false. Here a key present
        // with a null value is rejected instead, because fromBrands cannot be null.
        __fromBrands = savedStateHandle["fromBrands"]
        if (__fromBrands == null) {
          throw IllegalArgumentException("Argument \"fromBrands\" of type boolean does not support null values")
        }
      } else {
        __fromBrands = false
      }
      val __brandsList : Array<String>?
      if (savedStateHandle.contains("brandsList")) {
        __brandsList = savedStateHandle["brandsList"]
      } else {
        throw IllegalArgumentException("Required argument \"brandsList\" is missing and does not have an android:defaultValue")
      }
      val __filterParams : String?
      if (savedStateHandle.contains("filterParams")) {
        __filterParams = savedStateHandle["filterParams"]
      } else {
        throw IllegalArgumentException("Required argument \"filterParams\" is missing and does not have an android:defaultValue")
      }
      return CategoryV2FragmentArgs(__category, __brand, __brandsList, __filterParams, __fromBrands)
    }
  }
}
