/*
 * Describes a catalog category that Gson parses and that can be passed between Android components
 * as a Parcelable. childrenData nests further Category objects, forming a tree.
 */
package com.talrovik.app.domain

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Category(
    @SerializedName(
        value = "id",
        alternate = ["category_id"]
    )
    val id: Long,
    @SerializedName("parent_id")
    val parentId: Long,
    var name: String,
    val position: Int,
    @SerializedName("children_count")
    val childrenCount: Int,
    val image: String? = null,
    @SerializedName("product_count")
    val productCount: Int,
    val level: Int,
    @SerializedName("children_data")
    val childrenData: ArrayList<Category>? = null,
    var categoryBrands: List<Long>? = null
) : Parcelable
