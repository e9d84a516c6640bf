package com.talrovik.app.utils.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * Asks a fragment's permissions through the Activity Result API. from() must run before the
 * fragment is started, because it registers the launcher.
 */
class PermissionManager private constructor(private val fragment: WeakReference<Fragment>) {

    private val requiredPermissions = mutableListOf<Permission>()
    private var callback: (Boolean) -> Unit = {}
    private val permissionCheck = fragment.get()?.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()) { grants -> callback(grants.values.all { it }) }

    companion object {
        fun from(fragment: Fragment) = PermissionManager(WeakReference(fragment))

        fun permissionGranted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun request(vararg permission: Permission): PermissionManager? = apply { requiredPermissions.addAll(permission) }

    /** Calls back true at once when everything is granted already, else after the system dialog. */
    fun checkPermission(callback: (Boolean) -> Unit) {
        this.callback = callback
        val context = fragment.get()?.context ?: return
        val permissions = requiredPermissions.flatMap { it.permissions.toList() }.toTypedArray()
        if (permissions.all { permissionGranted(context, it) }) callback(true) else permissionCheck?.launch(permissions)
    }
}
