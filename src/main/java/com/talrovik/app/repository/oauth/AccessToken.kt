/*
 * OAuth token that Gson parses from snake_case JSON fields and that can be parcelled between
 * Android components; every field is nullable, and only accessToken can be reassigned.
 */
package com.talrovik.app.repository.oauth

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccessToken(@SerializedName("access_token") var accessToken: String?,
                       @SerializedName("token_type") val tokenType: String?,
                       @SerializedName("expires_in") val expiresIn: Int?,
                       @SerializedName("refresh_token") val refreshToken: String?,
                       val scope: String?) : Parcelable
