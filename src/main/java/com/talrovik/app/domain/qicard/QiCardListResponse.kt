/*
 * Gson-mapped parcelable wrapper for the card list under "items"; null when absent.
 */
package com.talrovik.app.domain.qicard

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QiCardListResponse(

    @SerializedName("items")
    val items: ArrayList<CardItem>? = null
) : Parcelable
