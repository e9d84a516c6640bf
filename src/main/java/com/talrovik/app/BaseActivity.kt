package com.talrovik.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.talrovik.app.repository.user.UserRepository
import com.talrovik.app.ui.MaintenanceActivity
import com.talrovik.app.ui.dialogs.ButtonCallback
import com.talrovik.app.ui.dialogs.CustomInfoDialogFragment
import com.talrovik.app.utils.dialog.LoadingDialog
import com.talrovik.app.utils.locale.LocaleHelper
import com.talrovik.app.utils.permission.Permission
import com.talrovik.app.utils.permission.isPostNotificationPermissionGranted
import com.talrovik.app.v2.TalrovikMainV2Activity
import com.talrovik.app.viewmodel.user.UserViewModel
import com.talrovik.app.viewmodel.user.UserViewModelFactory

/**
 * Base of the app's activities: the shared user view model, the loading overlay and the global
 * error, update and maintenance screens.
 */
open class BaseActivity : AppCompatActivity() {

    // Each screen is shown in the language stored in the preferences (and its layout direction).
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    @get:JvmName("userViewModelValue")
    val userViewModel: UserViewModel by viewModels { UserViewModelFactory(this, UserRepository()) }
    fun getUserViewModel() = userViewModel
    private val loadingDialog by lazy { LoadingDialog(this) }
    private var infoDialogFragment: CustomInfoDialogFragment? = null

    // Requests are counted by LoadingDialog, so each showLoading needs one dismissLoading.
    fun showLoading() {
        if (!isFinishing) loadingDialog.show()
    }

    fun dismissLoading() {
        loadingDialog.finishDialog()
    }

    fun dismissLoadingForcing() {
        loadingDialog.dismiss()
    }

    fun showErrorDialog(title: String? = getString(R.string.UTILS_ERROR), message: String) =
        showDialog(title, message, getString(R.string.UTILS_ACCEPT), null, true) {}

    fun showUpdateDialog(forced: Boolean) = showDialog(null, getString(R.string.UPDATE_APP_MESSAGE),
        getString(R.string.UPDATE_APP_BUTTON), if (forced) null else getString(R.string.UTILS_CANCEL), !forced) {
        // A forced update keeps the dialog up, so the app can't be used until it is updated.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
        if (!forced) infoDialogFragment?.dismiss()
    }

    private fun showDialog(title: String?, message: String, positive: String, negative: String?, cancelable: Boolean, onPositive: () -> Unit) {
        // One dialog at a time: errors from several view models arrive together.
        if (infoDialogFragment?.isAdded == true || isFinishing || supportFragmentManager.isStateSaved) return
        infoDialogFragment = CustomInfoDialogFragment.newInstance(title, message, positive, negative, cancelable, true, object : ButtonCallback {
            override fun onPositive() {
                if (cancelable) infoDialogFragment?.dismiss()
                onPositive()
            }

            override fun onNegative() {
                infoDialogFragment?.dismiss()
            }
        })
        infoDialogFragment?.show(supportFragmentManager, CustomInfoDialogFragment.TAG)
    }

    fun navigateToMaintenance() {
        startActivity(MaintenanceActivity::class.java, true, true)
    }

    /**
     * Asks for POST_NOTIFICATIONS (API 33+) when showNow is set and it isn't granted yet.
     */
    fun checkAndSchedulePostNotificationPermission(showNow: Boolean) {
        if (showNow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isPostNotificationPermissionGranted())
            ActivityCompat.requestPermissions(this, Permission.Notification.permissions, TalrovikMainV2Activity.NOTIFICATION_PERMISSION_CODE)
    }

    fun startActivity(cls: Class<*>, finishCurrent: Boolean, clearTask: Boolean) {
        val intent = Intent(this, cls)
        if (clearTask) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        if (finishCurrent) finish()
    }
}
