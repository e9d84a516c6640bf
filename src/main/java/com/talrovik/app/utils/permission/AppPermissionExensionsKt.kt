/*
 * Context extension that reports whether POST_NOTIFICATIONS is granted, with the check done by
 * PermissionManager.permissionGranted.
 */
@file:JvmName("AppPermissionExensionsKt")

package com.talrovik.app.utils.permission

import android.Manifest
import android.content.Context

fun Context.isPostNotificationPermissionGranted(): Boolean {
    val permission = Manifest.permission.POST_NOTIFICATIONS
    return PermissionManager.permissionGranted(this, permission)
}
