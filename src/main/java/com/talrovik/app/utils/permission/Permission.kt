/*
 * Groups Android permission strings into named sets. from maps one permission string back to its
 * group, so either location permission yields Location.
 */
package com.talrovik.app.utils.permission

import android.Manifest

sealed class Permission(val permissions: Array<String>) {

    data object Location : Permission(arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ))
    data object Notification : Permission(arrayOf(
        Manifest.permission.POST_NOTIFICATIONS
    ))

    companion object {
        /**
         * Any string other than these three permissions throws IllegalArgumentException.
         */
        fun from(permission: String): Permission = when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> Location
            Manifest.permission.POST_NOTIFICATIONS -> Notification
            else -> throw IllegalArgumentException("Unknown permission: $permission")
        }
    }
}
