/*
 * Carries the optional-update and force-update Android version strings read from JSON; each is
 * null when its key is absent.
 */
package com.talrovik.app.domain

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class AppUpdateResponse(
    @SerializedName("android_optional_update_version") val androidOptionalUpdateVersion: String? = null,
    @SerializedName("android_force_update_version") val androidForceUpdateVersion: String? = null
) : Parcelable
