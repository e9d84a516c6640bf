/*
 * Models one cart line that Gson reads from JSON and Android passes around as a Parcelable.
 * Serialized names map snake_case keys, and alternate names are accepted for the quote id and the
 * option fields. Configurable choices sit in a nested option chain that addConfigurableOption
 * builds lazily, and clone copies a line into another quote.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CartItem(
    @SerializedName("item_id")
    var id: Long?,
    val sku: String,
    var qty: Int,
    val name: String?,
    val price: Double?,
    @SerializedName("product_type")
    val productType: String?,
    @SerializedName(value = "quoteId", alternate = ["quote_id"])
    var quoteId: String,
    var image: String?,
    var product: Product?,
    @SerializedName("is_in_stock")
    val isInStock: Boolean? = null,
    @SerializedName(value = "product_option", alternate = ["product_options"])
    var productOption: ProductOption?
) : Parcelable {

    companion object {
        /**
         * These are known productType values; productType stays a free string that is not checked
         * against them.
         */
        const val PRODUCT_TYPE_SIMPLE = "simple"
        const val PRODUCT_TYPE_CONFIGURABLE = "configurable"

        // Copies the item into another quote, leaving out its id, product and stock state.
        fun clone(item: CartItem, quoteId: String): CartItem = CartItem(
            null,
            item.sku,
            item.qty,
            item.name,
            item.price,
            item.productType,
            quoteId,
            item.image,
            null,
            null,
            item.productOption
        )
    }

    @Parcelize
    data class ProductOption(
        @SerializedName("extension_attributes")
        val extensionAttr: ExtensionAttribute
    ) : Parcelable

    /**
     * The list starts empty and mutable, so options can be appended as soon as the chain is
     * created.
     */
    @Parcelize
    data class ExtensionAttribute(
        @SerializedName("configurable_item_options")
        val configurableOptions: MutableList<ConfigurableOptions> = mutableListOf()
    ) : Parcelable

    @Parcelize
    data class ConfigurableOptions(
        @SerializedName("option_id")
        val optionId: Long,
        @SerializedName("option_value")
        val optionValue: String
    ) : Parcelable

    /**
     * Builds the option chain on first use, then appends; a repeated optionId is added again, not
     * replaced.
     */
    fun addConfigurableOption(optionId: Long, optionValue: String) {
        if(this.productOption == null) {
            productOption = ProductOption(ExtensionAttribute())
        }
        // The !! holds because the branch above assigns productOption whenever it was null.
        productOption!!.extensionAttr.configurableOptions.add(ConfigurableOptions(optionId, optionValue))
    }
}
