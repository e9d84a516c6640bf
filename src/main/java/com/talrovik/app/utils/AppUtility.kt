/*
 * Derives a device identifier string shaped as a UUID from the package name, build fingerprint and
 * Android ID.
 */
package com.talrovik.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

object AppUtility {
    @SuppressLint("HardwareIds")
    fun tryToGetAndroidID(context: Context): String {
        val appPackageName: String = context.packageName
        // When no Android ID is returned, the package name is used in its place.
        val androidId: String =
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: appPackageName

        val uniqueId =
            ((appPackageName + Build.FINGERPRINT + androidId) + appPackageName).hashCode()

        // Each UUID half is a 32-bit hash widened to Long, so its upper 32 bits copy the sign bit.
        val uniqueIdAsHashedStr = UUID(uniqueId.toLong(), androidId.hashCode().toLong()).toString()

        return uniqueIdAsHashedStr
    }
}
