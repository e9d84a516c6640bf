/*
 * Installment entry with nullable title, message and amount strings. SerializedName fixes each
 * JSON key, and Parcelize generates the Parcelable code so it can travel in a Bundle.
 */
package com.talrovik.app.service.response

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class QiCardInstallments(
	@SerializedName("title")
	var title: String?,
	@SerializedName("message")
	var message: String?,
	@SerializedName("amount")
	var amount: String?
):Parcelable
