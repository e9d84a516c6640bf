/*
 * Moves five checkout values (a shipping method, a payment method, a nullable allowance response,
 * and an optional store and address) into and out of a Bundle or a SavedStateHandle under fixed
 * string keys. The to-methods write each value as Parcelable or Serializable, picked by testing
 * its declared class at runtime. The from-methods read the same keys back and call the
 * constructor, so the key strings on both sides must stay identical. Reading requires the
 * shippingMethod, paymentMethod and qicardAllowanceResponse keys, while store and address fall
 * back to null when absent.
 */
package com.talrovik.app.ui.checkout.v2

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.PaymentMethod
import com.talrovik.app.domain.ShippingMethod
import com.talrovik.app.domain.Store
import com.talrovik.app.domain.qicard.QiCardAllowanceResponse
import java.io.Serializable

/**
 * The first three values are positional and have no defaults; store and address default to null,
 * so callers may omit them. Implementing NavArgs lets navigation code treat this as the argument
 * holder of a destination.
 */
data class CheckoutPaymentV2FragmentArgs(
    val shippingMethod: ShippingMethod, val paymentMethod: PaymentMethod, val qicardAllowanceResponse: QiCardAllowanceResponse?,

    val store: Store? = null,
    val address: Address? = null
) :
    NavArgs {
    /**
     * Builds a fresh Bundle on every call, writing shippingMethod, store, address, paymentMethod
     * and qicardAllowanceResponse in that order. An exception thrown partway discards the
     * partially filled bundle, since it is local and never returned.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the declared class, not the runtime instance, so the branch taken is the
        // same on every call. When a type implements both interfaces, Parcelable wins because it
        // is checked first.
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            result.putParcelable("shippingMethod", this.shippingMethod as Parcelable)
        } else {
            // A type that is neither Parcelable nor Serializable makes the whole conversion fail
            // rather than silently dropping a required value.
            if (!Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
                throw UnsupportedOperationException(ShippingMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putSerializable("shippingMethod", this.shippingMethod as Serializable)
        }

        // Unlike the required values, store has no throwing branch. If Store were neither
        // Parcelable nor Serializable, the key would simply not be written, and fromBundle would
        // then read store as null. A null store is still written under the key, as a null entry.
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
            result.putParcelable("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
            result.putSerializable("store", this.store as Serializable?)
        }

        // Same rule as store: address is written whether null or not, and is skipped only when its
        // class supports neither interface.
        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
            result.putParcelable("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
            result.putSerializable("address", this.address as Serializable?)
        }

        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result.putParcelable("paymentMethod", this.paymentMethod as Parcelable)
        } else {
            if (!Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                throw UnsupportedOperationException(PaymentMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putSerializable("paymentMethod", this.paymentMethod as Serializable)
        }

        // Although the value is nullable, this key uses the throwing branch like the required
        // values. A null response is still stored under the key, which keeps the containsKey check
        // in fromBundle satisfied.
        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
            result.putParcelable("qicardAllowanceResponse", this.qicardAllowanceResponse as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
                throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.putSerializable("qicardAllowanceResponse", this.qicardAllowanceResponse as Serializable?)
        }

        return result
    }

    /**
     * Mirrors toBundle, but stores the values in a new SavedStateHandle through set. It uses the
     * same keys and the same Parcelable-then-Serializable choice, so fromSavedStateHandle can read
     * the result back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
            // The cast to Parcelable? only fixes the static type passed to set; shippingMethod
            // itself is non-null here.
            result.set("shippingMethod", this.shippingMethod as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
                throw UnsupportedOperationException(ShippingMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.set("shippingMethod", this.shippingMethod as Serializable?)
        }

        // As in toBundle, store is left out entirely when its class supports neither interface,
        // and a null store is stored under the key.
        if (Parcelable::class.java.isAssignableFrom(Store::class.java)) {
            result.set("store", this.store as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Store::class.java)) {
            result.set("store", this.store as Serializable?)
        }

        if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
            result.set("address", this.address as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
            result.set("address", this.address as Serializable?)
        }

        if (Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
            result.set("paymentMethod", this.paymentMethod as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(PaymentMethod::class.java)) {
                throw UnsupportedOperationException(PaymentMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.set("paymentMethod", this.paymentMethod as Serializable?)
        }

        if (Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
            result.set("qicardAllowanceResponse", this.qicardAllowanceResponse as Parcelable?)
        } else {
            if (!Serializable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java)) {
                throw UnsupportedOperationException(QiCardAllowanceResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }

            result.set("qicardAllowanceResponse", this.qicardAllowanceResponse as Serializable?)
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutPaymentV2FragmentArgs {
            // Points the bundle at this class's loader before any value is read, so unparcelling
            // app classes such as Store or Address resolves them through the app's loader.
            bundle.classLoader = CheckoutPaymentV2FragmentArgs::class.java.classLoader
            // Checks run in a fixed order: shippingMethod, then store and address, then
            // paymentMethod, then qicardAllowanceResponse. The first failure decides the
            // exception, so a bundle missing both shippingMethod and paymentMethod reports only
            // shippingMethod.
            if (!bundle.containsKey("shippingMethod")) {
                throw IllegalArgumentException(
                    "Required argument \"shippingMethod\" is missing and does not have an android:defaultValue"
                )
            } else {
                val shippingMethod: ShippingMethod?
                if (!Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java) && !Serializable::class.java.isAssignableFrom(
                        ShippingMethod::class.java
                    )
                ) {
                    throw UnsupportedOperationException(ShippingMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // The cast is to a nullable type, so a key present with a null value passes
                    // the cast and is rejected by the null check just below. A value of an
                    // unrelated type fails the cast with ClassCastException instead.
                    shippingMethod = bundle["shippingMethod"] as ShippingMethod?
                    if (shippingMethod == null) {
                        throw IllegalArgumentException("Argument \"shippingMethod\" is marked as non-null but was passed a null value.")
                    } else {
                        val store: Store?
                        store = if (!bundle.containsKey("store")) {
                            null
                        } else {
                            if (!Parcelable::class.java.isAssignableFrom(Store::class.java) && !Serializable::class.java.isAssignableFrom(
                                    Store::class.java
                                )
                            ) {
                                throw UnsupportedOperationException(Store::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                            }

                            bundle["store"] as Store?
                        }

                        val address: Address?
                        address = if (!bundle.containsKey("address")) {
                            null
                        } else {
                            if (!Parcelable::class.java.isAssignableFrom(Address::class.java) && !Serializable::class.java.isAssignableFrom(
                                    Address::class.java
                                )
                            ) {
                                throw UnsupportedOperationException(Address::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                            }

                            bundle["address"] as Address?
                        }

                        // paymentMethod is checked only after store and address have been read, so
                        // a bad store type is reported before a missing payment method.
                        if (!bundle.containsKey("paymentMethod")) {
                            throw IllegalArgumentException(
                                "Required argument \"paymentMethod\" is missing and does not have an android:defaultValue"
                            )
                        } else {
                            val paymentMethod: PaymentMethod?
                            if (!Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) && !Serializable::class.java.isAssignableFrom(
                                    PaymentMethod::class.java
                                )
                            ) {
                                throw UnsupportedOperationException(PaymentMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                            } else {
                                paymentMethod = bundle["paymentMethod"] as PaymentMethod?
                                if (paymentMethod == null) {
                                    throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value.")
                                } else if (!bundle.containsKey("qicardAllowanceResponse")) {
                                    throw IllegalArgumentException(
                                        "Required argument \"qicardAllowanceResponse\" is missing and does not have an android:defaultValue"
                                    )
                                } else if (!Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java) && !Serializable::class.java.isAssignableFrom(
                                        QiCardAllowanceResponse::class.java
                                    )
                                ) {
                                    throw UnsupportedOperationException(
                                        QiCardAllowanceResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                                    )
                                } else {
                                    // The optional store and address come after the response in
                                    // the constructor, matching the declared parameter order, not
                                    // the order in which they were read.
                                    return CheckoutPaymentV2FragmentArgs(
                                        shippingMethod,
                                        paymentMethod,
                                        bundle["qicardAllowanceResponse"] as QiCardAllowanceResponse?,
                                        store,
                                        address
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Follows the same check order and the same exceptions as fromBundle, but reads through
         * SavedStateHandle. Because of that, no class loader step is taken. The null-value error
         * messages here lack the trailing period used in fromBundle.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CheckoutPaymentV2FragmentArgs {
            if (!savedStateHandle.contains("shippingMethod")) {
                throw IllegalArgumentException(
                    "Required argument \"shippingMethod\" is missing and does not have an android:defaultValue"
                )
            } else {
                val shippingMethod: ShippingMethod?
                if (!Parcelable::class.java.isAssignableFrom(ShippingMethod::class.java) && !Serializable::class.java.isAssignableFrom(ShippingMethod::class.java)) {
                    throw UnsupportedOperationException(ShippingMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // Reading the value under a key that is present but holds null leaves
                    // shippingMethod null, which the next check turns into an
                    // IllegalArgumentException.
                    shippingMethod = savedStateHandle["shippingMethod"]
                    if (shippingMethod == null) {
                        throw IllegalArgumentException("Argument \"shippingMethod\" is marked as non-null but was passed a null value")
                    } else {
                        val store: Store?
                        store = if (!savedStateHandle.contains("store")) {
                            null
                        } else {
                            if (!Parcelable::class.java.isAssignableFrom(Store::class.java) && !Serializable::class.java.isAssignableFrom(
                                    Store::class.java
                                )
                            ) {
                                throw UnsupportedOperationException(Store::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                            }

                            savedStateHandle["store"]
                        }

                        val address: Address?
                        address = if (!savedStateHandle.contains("address")) {
                            null
                        } else {
                            if (!Parcelable::class.java.isAssignableFrom(Address::class.java) && !Serializable::class.java.isAssignableFrom(
                                    Address::class.java
                                )
                            ) {
                                throw UnsupportedOperationException(Address::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                            }

                            savedStateHandle["address"]
                        }

                        // As in fromBundle, a missing paymentMethod is reported only after
                        // shippingMethod, store and address have passed.
                        if (!savedStateHandle.contains("paymentMethod")) {
                            throw IllegalArgumentException(
                                "Required argument \"paymentMethod\" is missing and does not have an android:defaultValue"
                            )
                        } else {
                            val paymentMethod: PaymentMethod?
                            if (!Parcelable::class.java.isAssignableFrom(PaymentMethod::class.java) && !Serializable::class.java.isAssignableFrom(
                                    PaymentMethod::class.java
                                )
                            ) {
                                throw UnsupportedOperationException(PaymentMethod::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                            } else {
                                paymentMethod = savedStateHandle["paymentMethod"]
                                if (paymentMethod == null) {
                                    throw IllegalArgumentException("Argument \"paymentMethod\" is marked as non-null but was passed a null value")
                                } else if (!savedStateHandle.contains("qicardAllowanceResponse")) {
                                    throw IllegalArgumentException(
                                        "Required argument \"qicardAllowanceResponse\" is missing and does not have an android:defaultValue"
                                    )
                                } else if (!Parcelable::class.java.isAssignableFrom(QiCardAllowanceResponse::class.java) && !Serializable::class.java.isAssignableFrom(
                                        QiCardAllowanceResponse::class.java
                                    )
                                ) {
                                    throw UnsupportedOperationException(
                                        QiCardAllowanceResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                                    )
                                } else {
                                    // The typed get supplies the response directly. A null stored
                                    // under the key therefore reaches the constructor as null.
                                    return CheckoutPaymentV2FragmentArgs(
                                        shippingMethod,
                                        paymentMethod,
                                        savedStateHandle["qicardAllowanceResponse"],
                                        store,
                                        address
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
