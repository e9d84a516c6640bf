/*
 * Parcelable product model filled by Gson through the serialized names below, with helpers that
 * pick a display price, compute a discount percentage, check the special-price date window,
 * average ratings, find configurable children and choose an image. hasOffer depends on
 * isSpecialOfferValid, which compares against today's date from getCurrentDateFromat. The four
 * properties just delegate to their get functions.
 */
package com.talrovik.app.domain

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.android.parcel.Parcelize
import kotlin.math.max
import kotlin.math.roundToInt

@Parcelize
data class Product(
    val id: String,
    val sku: String,
    val type_id: String?,
    val thumbnail: String?,
    val image: String?,
    val status: Int,
    val visibility: Int,
    val size: Int,
    val name: String,
    val price: Double,
    val brand: String? = "",
    @SerializedName("seller")
    val seller: String? = null,
    @SerializedName("warranty_provider")
    val warrantyProvider: String? = null,
    @SerializedName("return_exchange")
    val returnExchange: String? = null,
    @SerializedName("regular_price")
    val regularPrice: Double,
    @SerializedName("original_price")
    val originalPrice: Double,
    var stock: ProductStock? = null,
    @SerializedName("special_price")
    val specialPrice: Double,
    val finalPrice: Double,
    val priceTax: Double,
    val finalPriceInclTax: Double,
    val priceInclTax: Double,
    val specialPriceTax: Double,
    val specialPriceInclTax: Double,
    @SerializedName("short_description")
    val shortDescription: String?,
    val description: String?,
    val category: List<Category>?,
    var ratings: List<Review>?,
    @SerializedName("configurable_children")
    var childrenConfigurable: List<Product>? = null,
    @SerializedName("configurable_options")
    var configurableOptions: List<ConfigurableOptions>? = null,
    @SerializedName("media_gallery")
    val mediaGallery: List<MediaGallery>? = null,
    @SerializedName("product_warranty")
    val warranty: String? = null,
    @SerializedName("url_key")
    val urlKey: String,
    @SerializedName("special_to_date")
    val specialToDate: String? = null,
    @SerializedName("special_from_date")
    val specialFromDate: String? = null,
    @SerializedName("product_links")
    var productLink: List<ProductLink>? = null,
) : Parcelable {

    // Property forms of getDisplayPrice, getThumbnailImage, getRatingsValue, getMediaGalleryList.
    @get:JvmName("displayPriceValue") val displayPrice get() = getDisplayPrice()
    @get:JvmName("thumbnailImageValue") val thumbnailImage get() = getThumbnailImage()
    @get:JvmName("ratingsValueValue") val ratingsValue get() = getRatingsValue()
    @get:JvmName("mediaGalleryListValue") val mediaGalleryList get() = getMediaGalleryList()

    // Compares only special and regular price and ignores the date window.
    fun hasOffer1(): Boolean = this.specialPrice < this.regularPrice && this.specialPrice > 0

    // True only when finalPrice is positive and below originalPrice and the offer window is valid
    // or has no dates.
    fun hasOffer(): Boolean =
        finalPrice < originalPrice && finalPrice > 0 && isSpecialOfferValid()

    // Divides an incl-tax price by originalPrice; for example, originalPrice 200 and discounted
    // finalPriceInclTax 160 give 100 - round(80.0) = 20.
    fun calculateDiscount() =
        100 - (100 * (if (finalPrice > 0 && finalPrice < originalPrice)
            finalPriceInclTax else priceInclTax) / originalPrice).roundToInt()

    /**
     * @return True if special offer is valid or no data provided
     * else return false
     */
    fun isSpecialOfferValid(): Boolean {
        // Both bounds are parsed to midnight, and today is cut to a date string and parsed back,
        // so the comparison is per day and a special ending today still counts as valid.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return try {
            // A window missing either bound is treated as open.
            if (specialFromDate.isNullOrEmpty() || specialToDate.isNullOrEmpty()) {
                true
            } else {
                val toDate = sdf.parse(specialToDate)
                val fromDate = sdf.parse(specialFromDate)
                val currentDate =
                    (getCurrentDateFromat()?.let { sdf.parse(it) } ?: Date()).getTime()
                toDate.getTime() >= currentDate && fromDate.getTime() <= currentDate
            }
        } catch (e: ParseException) {
            // Malformed dates turn the offer off, and hasOffer then returns false.
            false
        }
    }

    fun getCurrentDateFromat(): String? {
        val date: String?
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            sdf.timeZone = TimeZone.getDefault()
            // Uses the default locale and time zone; any exception makes the method return null.
            date = sdf.format(Date(getCurrentTimeInMillis()))
            date
        } catch (e: Exception) {
            null
        }
    }

    private fun getCurrentTimeInMillis(): Long {
        return System.currentTimeMillis()
    }

    // Checks in order: discounted incl-tax price, priceInclTax, originalPrice, price, and the
    // first positive one wins.
    fun getDisplayPrice(): Double = when {
        finalPrice > 0 && finalPrice < originalPrice -> finalPriceInclTax
        priceInclTax > 0 -> priceInclTax
        originalPrice > 0 -> originalPrice
        price > 0 -> price
        else -> 0.00
    }

    // With null stock, both this and isInOfStock return false.
    fun isOutOfStock(): Boolean = stock?.isInStock == false

    fun isInOfStock(): Boolean = stock?.isInStock == true

    fun getCategoryName(categoryId: Long): String? =
        category?.firstOrNull { it.id == categoryId }?.name

    fun getRatingsValue(): Int =
        if (ratings != null) {
            val total = ratings?.sumOf { it.ratingAverage }
            // The count is at least 1, so an empty ratings list returns 0 instead of dividing by
            // zero.
            val count = max(ratings?.size ?: 1, 1)
            total!! / count
        } else
            0

    fun findChildrenBySku(sku: String): Product? =
        childrenConfigurable?.firstOrNull { it.sku == sku }

    fun isParentConfigurableProduct(): Boolean = !childrenConfigurable.isNullOrEmpty()

    // Falls back from thumbnail to the first gallery image, then to the last three path segments
    // of image; "no_selection" counts as missing.
    fun getThumbnailImage(): String {

        var photoThumbnail =thumbnail

        if (photoThumbnail.isNullOrEmpty() || photoThumbnail=="no_selection") {
            mediaGallery?.let {
                if(it.isNotEmpty()) photoThumbnail= it[0].image
            }
        }

        if (photoThumbnail.isNullOrEmpty() || photoThumbnail == "no_selection") {
            photoThumbnail = null
            image?.split("/")?.let {
                val size=it.size
                // For example, "a/b/c/d.jpg" splits into 4 parts and gives "/b/c/d.jpg", while
                // three or fewer parts give "".
                photoThumbnail = if (size > 3) "/${it[size-3]}/${it[size-2]}/${it[size-1]}" else null
            }
        }
        return photoThumbnail ?: ""
    }

    fun getMediaGalleryList(): List<MediaGallery> {
        // Works on a copy, so mediaGallery itself is not changed.
        val mediaGalleryList= mediaGallery?.toMutableList() ?: mutableListOf()

        val item= mediaGalleryList.firstOrNull { it.image==thumbnail }

        // Puts the thumbnail first as an "image" entry when it is set and not already in the
        // gallery.
        if (!thumbnail.isNullOrBlank() && thumbnail != "no_selection" && item==null) {
            mediaGalleryList.add(0, MediaGallery("image",thumbnail,null))
        }

        return mediaGalleryList.toList()
    }
}
