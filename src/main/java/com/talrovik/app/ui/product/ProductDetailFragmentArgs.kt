/*
 * Carries the product detail screen's arguments and converts them to and from a Bundle or a
 * SavedStateHandle under fixed string keys. The two "to" methods write every field. The two "from"
 * methods read each key back: productSku is required, and every other key falls back to the
 * constructor's default when it is absent. The key names and defaults must stay the same across
 * all four methods and the sending side in ProductDetailFragmentDirections, or a round trip loses
 * values or throws. How productItem is stored depends on whether Product implements Parcelable or
 * Serializable, which is checked at run time.
 */
package com.talrovik.app.ui.product

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.Product
import java.io.Serializable

/**
 * These defaults (-1L, false, null) are the same values the "from" methods use when a key is
 * missing.
 */
data class ProductDetailFragmentArgs(
    val productSku: String?,
    val configOptions: Array<CartItem.ConfigurableOptions>? = null,
    val productId: Long = -1L,
    val isConfigurableParent: Boolean = false,
    val childrenConfigurable: Array<Product>? = null,
    val productItem: Product? = null
) : NavArgs {
    /**
     * This silences the cast warning on productItem; the cast that actually runs is chosen by the
     * run-time check below.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("productSku", this.productSku)
        // A null array is still written under its key, so fromBundle finds the key and returns
        // null instead of a default.
        result.putParcelableArray("configOptions", this.configOptions)
        result.putLong("productId", this.productId)
        result.putBoolean("isConfigurableParent", this.isConfigurableParent)
        result.putParcelableArray("childrenConfigurable", this.childrenConfigurable)
        // Parcelable is tried first, so a Product that implements both is parcelled. If Product
        // implements neither, no productItem key is written and fromBundle yields null.
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
            result.putParcelable("productItem", this.productItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
            result.putSerializable("productItem", this.productItem as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("productSku", this.productSku)
        result.set("configOptions", this.configOptions)
        result.set("productId", this.productId)
        result.set("isConfigurableParent", this.isConfigurableParent)
        result.set("childrenConfigurable", this.childrenConfigurable)
        if (Parcelable::class.java.isAssignableFrom(Product::class.java)) {
            result.set("productItem", this.productItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Product::class.java)) {
            result.set("productItem", this.productItem as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
            // This is set before any read so that Parcelable values in the bundle are unmarshalled
            // with this class's loader, which can resolve the app's Product and CartItem classes.
            bundle.classLoader = ProductDetailFragmentArgs::class.java.classLoader
            val __productSku : String?
            if (bundle.containsKey("productSku")) {
                __productSku = bundle.getString("productSku")
            } else {
                throw IllegalArgumentException("Required argument \"productSku\" is missing and does not have an android:defaultValue")
            }
            val __configOptions : Array<CartItem.ConfigurableOptions>?
            if (bundle.containsKey("configOptions")) {
                // getParcelableArray returns Array<Parcelable>, so each element is cast and copied
                // into a typed array. An element of another type throws ClassCastException, and a
                // null array stays null.
                val __array =
                    bundle.getParcelableArray("configOptions")?.map { it as CartItem.ConfigurableOptions }?.toTypedArray()
                __configOptions = __array
            } else {
                __configOptions = null
            }
            val __productId : Long
            if (bundle.containsKey("productId")) {
                // If the stored value is not a Long, getLong returns 0 instead of throwing, unlike
                // the SavedStateHandle path.
                __productId = bundle.getLong("productId")
            } else {
                __productId = -1L
            }
            val __isConfigurableParent : Boolean
            if (bundle.containsKey("isConfigurableParent")) {
                __isConfigurableParent = bundle.getBoolean("isConfigurableParent")
            } else {
                __isConfigurableParent = false
            }
            val __childrenConfigurable : Array<Product>?
            if (bundle.containsKey("childrenConfigurable")) {
                val __array =
                    bundle.getParcelableArray("childrenConfigurable")?.map { it as Product }?.toTypedArray()
                __childrenConfigurable = __array
            } else {
                __childrenConfigurable = null
            }
            val __productItem : Product?
            if (bundle.containsKey("productItem")) {
                // This check runs only when the key exists, so an unsupported Product type fails
                // when a stored value is read, not when the value is absent.
                if (!Parcelable::class.java.isAssignableFrom(Product::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Product::class.java)) {
                    throw UnsupportedOperationException(Product::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // bundle.get returns the stored object as it is, so a stored null gives a null
                // productItem.
                __productItem = bundle.get("productItem") as Product?
            } else {
                __productItem = null
            }
            return ProductDetailFragmentArgs(__productSku, __configOptions, __productId,
                    __isConfigurableParent, __childrenConfigurable, __productItem)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProductDetailFragmentArgs {
            // This mirrors fromBundle but takes typed values straight from the handle, so no class
            // loader is set and primitives come back boxed.
            val __productSku : String?
            if (savedStateHandle.contains("productSku")) {
                __productSku = savedStateHandle["productSku"]
            } else {
                throw IllegalArgumentException("Required argument \"productSku\" is missing and does not have an android:defaultValue")
            }
            val __configOptions : Array<CartItem.ConfigurableOptions>?
            if (savedStateHandle.contains("configOptions")) {
                val __array =
                    savedStateHandle.get<Array<Parcelable>>("configOptions")?.map { it as CartItem.ConfigurableOptions }?.toTypedArray()
                __configOptions = __array
            } else {
                __configOptions = null
            }
            // The value is read as a boxed type so that a key holding null can be detected. Null
            // is rejected with IllegalArgumentException, whereas getLong in fromBundle would
            // return 0.
            val __productId : Long?
            if (savedStateHandle.contains("productId")) {
                __productId = savedStateHandle["productId"]
                if (__productId == null) {
                    throw IllegalArgumentException("Argument \"productId\" of type long does not support null values")
                }
            } else {
                __productId = -1L
            }
            val __isConfigurableParent : Boolean?
            if (savedStateHandle.contains("isConfigurableParent")) {
                __isConfigurableParent = savedStateHandle["isConfigurableParent"]
                if (__isConfigurableParent == null) {
                    throw IllegalArgumentException("Argument \"isConfigurableParent\" of type boolean does not support null values")
                }
            } else {
                __isConfigurableParent = false
            }
            val __childrenConfigurable : Array<Product>?
            if (savedStateHandle.contains("childrenConfigurable")) {
                val __array =
                    savedStateHandle.get<Array<Parcelable>>("childrenConfigurable")?.map { it as Product }?.toTypedArray()
                __childrenConfigurable = __array
            } else {
                __childrenConfigurable = null
            }
            val __productItem : Product?
            if (savedStateHandle.contains("productItem")) {
                if (!Parcelable::class.java.isAssignableFrom(Product::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Product::class.java)) {
                    throw UnsupportedOperationException(Product::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The handle returns the stored object as it is, so a stored null gives a null
                // productItem.
                __productItem = savedStateHandle.get<Product?>("productItem")
            } else {
                __productItem = null
            }
            return ProductDetailFragmentArgs(__productSku, __configOptions, __productId,
                    __isConfigurableParent, __childrenConfigurable, __productItem)
        }
    }
}
