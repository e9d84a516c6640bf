/*
 * Parcelable product option attribute whose values record which product SKUs carry them. addSku
 * fills those SKU lists in place, and the compatibility methods compare the lists against another
 * attribute's values, so SKUs must be added before the checks give useful answers.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConfigurableOptions(
    @SerializedName(value = "attribute_id")
    val attributeId: Long,
    @SerializedName(value = "attribute_code")
    val attributeCode: String,
    @SerializedName(value = "label")
    var label: String,
    @SerializedName(value = "values")
    var values: List<ConfigurableValues>
) : Parcelable {

    /**
     * One selectable option value; productsSku can be null when Gson builds the object without
     * running the constructor.
     */
    @Parcelize
    data class ConfigurableValues(
        @SerializedName(value = "value_index")
        val index: String,
        val label: String,
        var productsSku: ArrayList<String>? = arrayListOf()
    ) : Parcelable

    /**
     * Appends sku to the first value whose index equals value; unmatched values are ignored and
     * repeated SKUs are appended again.
     */
    fun addSku(value: String, sku: String): Unit {
        if (values.isEmpty()) return
        val obj = values.find { it.index == value }
        if (obj != null) {
            // Creates the list lazily to cover a null left by deserialisation.
            if (obj.productsSku == null) {
                obj.productsSku = arrayListOf()
            }
            obj.productsSku?.add(sku)
        }
    }

    // True when at least one value shares a product SKU with otherValues (or otherValues is null/empty).
    fun isCompatible(otherValues: List<ConfigurableValues>?): Boolean {
        return if (otherValues.isNullOrEmpty()) true
        else values.filter {
            // A value with no SKUs can never share one, so it fails.
            if (it.productsSku.isNullOrEmpty()) {
                return@filter false
            }
            // Example: SKUs [A1,B2] against otherValues with [B2] and null flatten to [B2]; B2
            // matches, so the value passes.
            it.productsSku!!.any { sku -> otherValues.flatMap { it.productsSku ?: arrayListOf() }.contains(sku) }
        }.isNotEmpty()
    }

    // Returns the values sharing at least one product SKU with otherValues, or all values if otherValues is null/empty.
    fun findCompatibleValues(otherValues: List<ConfigurableValues>?): List<ConfigurableValues> {
        return if (otherValues.isNullOrEmpty()) values
        else values.filter {
            if (it.productsSku.isNullOrEmpty()) {
                return@filter false
            }
            it.productsSku!!.any { sku -> otherValues.flatMap { it.productsSku ?: arrayListOf() }.contains(sku) }
        }
    }
}
