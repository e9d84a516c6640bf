/*
 * Holds one terms or policy page as title, identifier and content text, each nullable with null
 * default, and parcelable.
 */
package com.talrovik.app.service.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TermsAndPolicyResponse(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("identifier")
    var identifier: String? = null,
    @SerializedName("content")
    var content: String? = null
) : Parcelable
