/*
 * Carries nine checkout values and moves them into and out of a Bundle or a SavedStateHandle under
 * fixed string keys. The values are payment method, total, address, shipping method, store,
 * allowance response, selected allowance payment, cart totals and cart items. toBundle and
 * toSavedStateHandle write every field, null ones included, and fromBundle and
 * fromSavedStateHandle read them back in declaration order, throwing IllegalArgumentException on
 * the first key that is absent or, for a non-null field, null. Each object field takes the
 * Parcelable path when its class implements Parcelable, else the Serializable path, and throws
 * UnsupportedOperationException if it implements neither. Writers and readers share only the key
 * strings, so a key renamed on one side alone makes the readers report it missing.
 */
package com.talrovik.app

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.CartItem
import com.talrovik.app.domain.CartTotals
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.AllowedPayments
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import java.io.Serializable

/**
 * Holds the arguments as read-only properties: paymentMethod, shippingMethod and items must be
 * non-null, while the other five object fields may be null. Because items is an Array, the
 * data-class equals and hashCode compare it by reference, so two instances whose item arrays have
 * equal contents but are different array objects are not equal.
 */
data class QiCardInstallmentValidationFragmentArgs(
    val paymentMethod: PaymentMethod,
    val total: Float,
    val address: Address?,
    val shippingMethod: ShippingMethod,
    val store: Store?,
    val qicardAllowanceResponse: QiCardAllowanceResponse?,
    val selectedAllowancePayment: AllowedPayments?,
    val totalCart: CartTotals?,
    val items: Array<CartItem>
) : NavArgs {
    /**
     * Writes every property into a new Bundle, using the property name as the key. The annotation
     * silences the warning on casting the domain types to Parcelable or Serializable. Each cast
     * runs only inside the branch whose isAssignableFrom check showed that the declared class
     * implements that interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // The Bundle is local until returned, so an exception thrown partway leaves no partly
        // filled Bundle with the caller.
        val result = Bundle()
        // The check uses the declared class, not the runtime object, so the branch is fixed per
        // type. A class implementing both interfaces goes through putParcelable because Parcelable
        // is tested first.
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
        } else {
            // Reached only when PaymentMethod implements neither interface; every call then fails
            // before total is written.
            throw UnsupportedOperationException(PaymentMethod::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A primitive float is written with no range check, so 0f or a negative total passes
        // unchanged.
        result.putFloat("total", this.total)
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
            // The nullable cast lets a null address through. putParcelable still records the key
            // with a null value, which fromBundle needs because it demands that every key be
            // present.
            result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
            result.putSerializable("address", this.address as Serializable?)
        } else {
            throw UnsupportedOperationException(Address::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same pattern as paymentMethod; shippingMethod is non-null, so a null never reaches the
        // Bundle under this key.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.putParcelable("shippingMethod", this.shippingMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.putSerializable("shippingMethod", this.shippingMethod as Serializable)
        } else {
            throw UnsupportedOperationException(ShippingMethod::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // store, qicardAllowanceResponse, selectedAllowancePayment and totalCart follow the
        // address pattern: each is nullable and is written under its key even when null.
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
            result.putParcelable("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
            result.putSerializable("store", this.store as Serializable?)
        } else {
            throw UnsupportedOperationException(Store::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
            result.putParcelable("qicardAllowanceResponse",
                    this.qicardAllowanceResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
            result.putSerializable("qicardAllowanceResponse",
                    this.qicardAllowanceResponse as Serializable?)
        } else {
            throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
            result.putParcelable("selectedAllowancePayment",
                    this.selectedAllowancePayment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
            result.putSerializable("selectedAllowancePayment",
                    this.selectedAllowancePayment as Serializable?)
        } else {
            throw UnsupportedOperationException(AllowedPayments::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CartTotals::class.java)) {
            result.putParcelable("totalCart", this.totalCart as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CartTotals::class.java)) {
            result.putSerializable("totalCart", this.totalCart as Serializable?)
        } else {
            throw UnsupportedOperationException(CartTotals::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // putParcelableArray accepts Array<CartItem> only because CartItem is a Parcelable
        // subtype. An empty array is written as is, and fromBundle accepts it.
        result.putParcelableArray("items", this.items)
        return result
    }

    /**
     * Mirrors toBundle key for key, storing the same values through set so fromSavedStateHandle
     * can rebuild the arguments. The type checks and exceptions match toBundle's.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // As in toBundle, Parcelable is preferred when the declared class implements both
        // interfaces.
        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result.set("paymentMethod", this.paymentMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result.set("paymentMethod", this.paymentMethod as Serializable)
        } else {
            throw UnsupportedOperationException(PaymentMethod::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // set boxes the float into a Float, which fromSavedStateHandle reads back as a nullable
        // Float and checks for null.
        result.set("total", this.total)
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
            // A null address is still set under its key, so contains returns true for the reader.
            result.set("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
            result.set("address", this.address as Serializable?)
        } else {
            throw UnsupportedOperationException(Address::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.set("shippingMethod", this.shippingMethod as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.set("shippingMethod", this.shippingMethod as Serializable)
        } else {
            throw UnsupportedOperationException(ShippingMethod::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
            result.set("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
            result.set("store", this.store as Serializable?)
        } else {
            throw UnsupportedOperationException(Store::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
            result.set("qicardAllowanceResponse", this.qicardAllowanceResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
            result.set("qicardAllowanceResponse", this.qicardAllowanceResponse as Serializable?)
        } else {
            throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
            result.set("selectedAllowancePayment", this.selectedAllowancePayment as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
            result.set("selectedAllowancePayment", this.selectedAllowancePayment as Serializable?)
        } else {
            throw UnsupportedOperationException(AllowedPayments::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CartTotals::class.java)) {
            result.set("totalCart", this.totalCart as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CartTotals::class.java)) {
            result.set("totalCart", this.totalCart as Serializable?)
        } else {
            throw UnsupportedOperationException(CartTotals::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Stored as Array<CartItem>; fromSavedStateHandle fetches it as Array<Parcelable> and
        // casts each element back.
        result.set("items", this.items)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QiCardInstallmentValidationFragmentArgs {
            // Sets the class loader before any read so that unparcelling the custom domain
            // classes, from a Bundle that came through a Parcel, can find those classes; without
            // it the reads can fail with a class-not-found error.
            bundle.setClassLoader(QiCardInstallmentValidationFragmentArgs::class.java.classLoader)
            // Fields are read in declaration order, so the first absent or invalid key decides the
            // exception. For example, a Bundle missing both total and items reports total.
            val __paymentMethod : PaymentMethod?
            if (bundle.containsKey("paymentMethod")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    // bundle.get returns the stored object and the nullable cast accepts null. A
                    // value of another type fails with ClassCastException rather than
                    // IllegalArgumentException.
                    __paymentMethod = bundle.get("paymentMethod") as PaymentMethod?
                } else {
                    throw UnsupportedOperationException(PaymentMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key present with a null value is rejected for this non-null field, separately
                // from the missing-key case below.
                if (__paymentMethod == null) {
                    throw IllegalArgumentException("""Argument "paymentMethod" is marked as non-null but was passed a null value.""")
                }
            } else {
                // The message names the key. Callers must supply every key, the nullable ones
                // included, because none has a default here.
                throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
            }
            val __total : Float
            if (bundle.containsKey("total")) {
                // getFloat would return 0f for an absent key, so the containsKey check above is
                // what makes total required.
                __total = bundle.getFloat("total")
            } else {
                throw IllegalArgumentException("Required argument \"total\" is missing and does not have an android:defaultValue")
            }
            val __address : Address?
            if (bundle.containsKey("address")) {
                if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
                        Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    // No null check follows because address is nullable: a key holding null yields
                    // a null address, while an absent key still throws.
                    __address = bundle.get("address") as Address?
                } else {
                    throw UnsupportedOperationException(Address::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            val __shippingMethod : ShippingMethod?
            if (bundle.containsKey("shippingMethod")) {
                if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java) ||
                        Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
                    __shippingMethod = bundle.get("shippingMethod") as ShippingMethod?
                } else {
                    throw UnsupportedOperationException(ShippingMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Same null rule as paymentMethod, for the other non-null object field.
                if (__shippingMethod == null) {
                    throw IllegalArgumentException("""Argument "shippingMethod" is marked as non-null but was passed a null value.""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"shippingMethod\" is missing and does not have an android:defaultValue")
            }
            // store, qicardAllowanceResponse, selectedAllowancePayment and totalCart repeat the
            // address handling: the key is required and a null value is allowed.
            val __store : Store?
            if (bundle.containsKey("store")) {
                if (Parcelable::class.java.isAssignableFrom(Store::class.java) ||
                        Serializable::class.java.isAssignableFrom(Store::class.java)) {
                    __store = bundle.get("store") as Store?
                } else {
                    throw UnsupportedOperationException(Store::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"store\" is missing and does not have an android:defaultValue")
            }
            val __qicardAllowanceResponse : QiCardAllowanceResponse?
            if (bundle.containsKey("qicardAllowanceResponse")) {
                if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)
                        ) {
                    __qicardAllowanceResponse = bundle.get("qicardAllowanceResponse") as
                            QiCardAllowanceResponse?
                } else {
                    throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"qicardAllowanceResponse\" is missing and does not have an android:defaultValue")
            }
            val __selectedAllowancePayment : AllowedPayments?
            if (bundle.containsKey("selectedAllowancePayment")) {
                if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java) ||
                        Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
                    __selectedAllowancePayment = bundle.get("selectedAllowancePayment") as
                            AllowedPayments?
                } else {
                    throw UnsupportedOperationException(AllowedPayments::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedAllowancePayment\" is missing and does not have an android:defaultValue")
            }
            val __totalCart : CartTotals?
            if (bundle.containsKey("totalCart")) {
                if (Parcelable::class.java.isAssignableFrom(CartTotals::class.java) ||
                        Serializable::class.java.isAssignableFrom(CartTotals::class.java)) {
                    __totalCart = bundle.get("totalCart") as CartTotals?
                } else {
                    throw UnsupportedOperationException(CartTotals::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"totalCart\" is missing and does not have an android:defaultValue")
            }
            val __items : Array<CartItem>?
            if (bundle.containsKey("items")) {
                var items:Array<CartItem>? = null
                // getParcelableArray returns Array<Parcelable>, whose runtime element type can be
                // plain Parcelable, for example after unparcelling. It therefore cannot be cast to
                // Array<CartItem> as a whole and is copied instead.
                val __items1 = bundle.getParcelableArray("items")
                if (__items1 != null) {
                    // Each element is cast to CartItem, and an element of another type throws
                    // ClassCastException. A zero-length array yields an empty result that is
                    // accepted.
                    items = Array(__items1.size) { i -> __items1[i] as CartItem }
                }
                __items = items
                // Only a null array is rejected here. That happens when the key holds null or a
                // value that getParcelableArray cannot return as a Parcelable array.
                if (__items == null) {
                    throw IllegalArgumentException("""Argument "items" is marked as non-null but was passed a null value.""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"items\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all nine reads succeeded. The null checks above smart-cast
            // __paymentMethod, __shippingMethod and __items to non-null types for the constructor.
            return QiCardInstallmentValidationFragmentArgs(__paymentMethod, __total, __address,
                    __shippingMethod, __store, __qicardAllowanceResponse, __selectedAllowancePayment,
                    __totalCart, __items)
        }

        /**
         * Reads the keys written by toSavedStateHandle with the same order, messages and null
         * rules as fromBundle. It differs in that no class loader is set and total gets its own
         * null check.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                QiCardInstallmentValidationFragmentArgs {
            val __paymentMethod : PaymentMethod?
            if (savedStateHandle.contains("paymentMethod")) {
                if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) ||
                        Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                    // A null stored under the key passes this read and is caught by the check
                    // below.
                    __paymentMethod = savedStateHandle.get<PaymentMethod?>("paymentMethod")
                } else {
                    throw UnsupportedOperationException(PaymentMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__paymentMethod == null) {
                    throw IllegalArgumentException("""Argument "paymentMethod" is marked as non-null but was passed a null value""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"paymentMethod\" is missing and does not have an android:defaultValue")
            }
            val __total : Float?
            if (savedStateHandle.contains("total")) {
                // SavedStateHandle has no primitive getter, so total comes back as a nullable
                // Float and a stored null must be rejected explicitly instead of turning into 0f.
                __total = savedStateHandle["total"]
                if (__total == null) {
                    throw IllegalArgumentException("Argument \"total\" of type float does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"total\" is missing and does not have an android:defaultValue")
            }
            val __address : Address?
            if (savedStateHandle.contains("address")) {
                if (Parcelable::class.java.isAssignableFrom(Address::class.java) ||
                        Serializable::class.java.isAssignableFrom(Address::class.java)) {
                    // Nullable field: a key holding null gives a null address, and only an absent
                    // key throws.
                    __address = savedStateHandle.get<Address?>("address")
                } else {
                    throw UnsupportedOperationException(Address::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            val __shippingMethod : ShippingMethod?
            if (savedStateHandle.contains("shippingMethod")) {
                if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java) ||
                        Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
                    __shippingMethod = savedStateHandle.get<ShippingMethod?>("shippingMethod")
                } else {
                    throw UnsupportedOperationException(ShippingMethod::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__shippingMethod == null) {
                    throw IllegalArgumentException("""Argument "shippingMethod" is marked as non-null but was passed a null value""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"shippingMethod\" is missing and does not have an android:defaultValue")
            }
            // store, qicardAllowanceResponse, selectedAllowancePayment and totalCart again accept
            // null values but require their keys.
            val __store : Store?
            if (savedStateHandle.contains("store")) {
                if (Parcelable::class.java.isAssignableFrom(Store::class.java) ||
                        Serializable::class.java.isAssignableFrom(Store::class.java)) {
                    __store = savedStateHandle.get<Store?>("store")
                } else {
                    throw UnsupportedOperationException(Store::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"store\" is missing and does not have an android:defaultValue")
            }
            val __qicardAllowanceResponse : QiCardAllowanceResponse?
            if (savedStateHandle.contains("qicardAllowanceResponse")) {
                if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java) ||
                        Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)
                        ) {
                    __qicardAllowanceResponse =
                        savedStateHandle.get<QiCardAllowanceResponse?>("qicardAllowanceResponse")
                } else {
                    throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"qicardAllowanceResponse\" is missing and does not have an android:defaultValue")
            }
            val __selectedAllowancePayment : AllowedPayments?
            if (savedStateHandle.contains("selectedAllowancePayment")) {
                if (Parcelable::class.java.isAssignableFrom(AllowedPayments::class.java) ||
                        Serializable::class.java.isAssignableFrom(AllowedPayments::class.java)) {
                    __selectedAllowancePayment =
                        savedStateHandle.get<AllowedPayments?>("selectedAllowancePayment")
                } else {
                    throw UnsupportedOperationException(AllowedPayments::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedAllowancePayment\" is missing and does not have an android:defaultValue")
            }
            val __totalCart : CartTotals?
            if (savedStateHandle.contains("totalCart")) {
                if (Parcelable::class.java.isAssignableFrom(CartTotals::class.java) ||
                        Serializable::class.java.isAssignableFrom(CartTotals::class.java)) {
                    __totalCart = savedStateHandle.get<CartTotals?>("totalCart")
                } else {
                    throw UnsupportedOperationException(CartTotals::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"totalCart\" is missing and does not have an android:defaultValue")
            }
            val __items : Array<CartItem>?
            if (savedStateHandle.contains("items")) {
                // Fetched as Array<Parcelable> and copied into a new Array<CartItem>, casting each
                // element. An empty array passes, and an element that is not a CartItem throws
                // ClassCastException.
                val items1 = savedStateHandle.get<Array<Parcelable>>("items")
                __items = if (items1 != null) {
                    Array(items1.size) { i -> items1[i] as CartItem }
                } else {
                    null
                }
                // Null results only when the key holds null, since the copy above yields an array
                // whenever items1 is non-null.
                if (__items == null) {
                    throw IllegalArgumentException("""Argument "items" is marked as non-null but was passed a null value""")
                }
            } else {
                throw IllegalArgumentException("Required argument \"items\" is missing and does not have an android:defaultValue")
            }
            // Same construction as fromBundle, relying on the null checks above to pass non-null
            // values for the three required object fields.
            return QiCardInstallmentValidationFragmentArgs(__paymentMethod, __total, __address,
                    __shippingMethod, __store, __qicardAllowanceResponse, __selectedAllowancePayment,
                    __totalCart, __items)
        }
    }
}
