/*
 * Holds one banner entry read from JSON, with each property bound to its JSON key by
 * @SerializedName, and makes it Parcelable so it can be passed between Android components. Every
 * property is nullable, so callers must handle null for each. Because every constructor parameter
 * has a default, Kotlin generates a no-argument constructor, which Gson uses. A missing key then
 * keeps its default; for example, image stays Image(), while an explicit JSON null sets it to
 * null.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class HomeBannerItem(
	@SerializedName("id") var id: String? = null,
	@SerializedName("carousel_id") var carouselId: String? = null,
	@SerializedName("item_type") var itemType: String? = null,
	@SerializedName("status") var status: String? = null,
	@SerializedName("title") var title: String? = null,
	@SerializedName("text") var text: String? = null,
	@SerializedName("item_url") var itemUrl: String? = null,
	@SerializedName("video") var video: String? = null,
	@SerializedName("image") var image: Image? = Image(),
	@SerializedName("custom") var custom: String? = null,
	@SerializedName("alt_text") var altText: String? = null,
	@SerializedName("content_position") var contentPosition: String? = null,
	@SerializedName("button_first_label") var buttonFirstLabel: String? = null,
	@SerializedName("button_first_url") var buttonFirstUrl: String? = null,
	@SerializedName("button_second_label") var buttonSecondLabel: String? = null,
	@SerializedName("button_second_url") var buttonSecondUrl: String? = null,
	@SerializedName("created_at") var createdAt: String? = null,
	@SerializedName("updated_at") var updatedAt: String? = null,
	@SerializedName("sort_order") var sortOrder: String? = null,
	@SerializedName("image_small") var imageSmall: String? = null,
	@SerializedName("image_medium") var imageMedium: String? = null,
	@SerializedName("theme") var theme: String? = null,
	@SerializedName("content_position_vertical") var contentPositionVertical: String? = null,
	@SerializedName("content_width") var contentWidth: String? = null,
	@SerializedName("font_size_title") var fontSizeTitle: String? = null
) : Parcelable
