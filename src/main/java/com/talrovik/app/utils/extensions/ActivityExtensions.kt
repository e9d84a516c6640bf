/*
 * Extension functions that let any Activity raise modal error, info and yes/no dialogs, a date
 * picker and a short Alerter banner, hide the soft keyboard and find the top fragment of a
 * navigation host, and that let a BaseActivity toggle its loading indicator or sign out. Every
 * AlertDialog here is built non-cancelable, so it closes only through its buttons. Several
 * builders catch WindowManager.BadTokenException, which is raised when the activity's window is no
 * longer valid, instead of letting it propagate. The top-level isShowing flag is shared across all
 * activities and is used only by the listener-taking string showInfo.
 */
package com.talrovik.app.utils.extensions

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TaskStackBuilder
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.handler.ValueHandler
import com.talrovik.app.ui.SplashTalrovikV2Activity
import com.talrovik.app.ui.auth.AuthActivity
import com.talrovik.app.ui.custom.alerter.Alerter
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.v2.TalrovikMainV2Activity
import java.util.Calendar
import java.util.Date

// Keeps a second info dialog from opening while one is still on screen
var isShowing: Boolean = false

/**
 * Builds the dialog with dialogTheme. The title is always the shared error string, the message and
 * button label come from resource ids, and a null listener leaves the button to just close the
 * dialog.
 */
fun Activity.showError(@StringRes message: Int, @StringRes buttonText: Int, listener: DialogInterface.OnClickListener?) {
	try {
		AlertDialog.Builder(this, R.style.dialogTheme)
			.setCancelable(false)
			.setTitle(resources.getString(R.string.UTILS_ERROR))
			.setMessage(resources.getString(message))
			.setPositiveButton(resources.getString(buttonText), listener)
			.show()
	} catch (e: WindowManager.BadTokenException) {
		// Reached when the activity's window token is no longer usable, for example after the
		// activity finished; the dialog is dropped and only a log line remains.
		Log.e("TalroVik", "ApiError bad token")
	}
}

/**
 * Passes no button callback and forwards to the two-argument overload below.
 */
fun Activity.showError(message: String) {
	showError(message, null)
}

fun Activity.showError(message: String, listener: DialogInterface.OnClickListener?) {
	try {
		// Uses the default dialog theme, unlike the resource-id overload above. An empty message
		// is replaced with the default error string, so the body is never blank.
		AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(resources.getString(R.string.UTILS_ERROR))
			.setMessage(message.ifEmpty { resources.getString(R.string.UTILS_DEFAULT_ERROR) })
			.setPositiveButton(resources.getString(R.string.UTILS_ACCEPT), listener)
			.show()
	} catch (e: WindowManager.BadTokenException) {
		Log.e("TalroVik", "ApiError bad token")
	}
}

/**
 * Routes through the guarded overload, so it is also skipped while another info dialog is open.
 */
fun Activity.showInfo(message: String) {
	showInfo(message, null)
}

fun Activity.showInfo(message: String, listener: DialogInterface.OnClickListener?) {
	// A call made while a previous info dialog is still up returns at once, and its listener is
	// never invoked.
	if (isShowing) return
	isShowing = true
	try {
		AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle("")
			.setMessage(message.ifEmpty { resources.getString(R.string.UTILS_DEFAULT_ERROR) })
			.setPositiveButton(resources.getString(R.string.UTILS_ACCEPT)) { dialog, which ->
				isShowing = false
				// The flag is cleared before the caller's listener runs, so that listener can open
				// a new info dialog itself.
				listener?.onClick(dialog, which)
			}
			.show()
	} catch (e: WindowManager.BadTokenException) {
		// Without this reset the flag would stay true after a failed show and block every later
		// info dialog.
		isShowing = false
	}
}

/**
 * Warning-titled variant that does not touch isShowing; a BadTokenException is swallowed without
 * logging.
 */
fun Activity.showInfo(@StringRes message: Int, @StringRes buttonText: Int, listener: DialogInterface.OnClickListener?) {
	try {
		AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(resources.getString(R.string.UTILS_WARN))
			.setMessage(resources.getString(message))
			.setPositiveButton(resources.getString(buttonText), listener)
			.show()
	} catch (e: WindowManager.BadTokenException) {
	}
}

/**
 * Both buttons share one listener, which tells them apart by the which argument,
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
fun Activity.showConfirm(@StringRes messageResId: Int, listener: DialogInterface.OnClickListener?) {
	AlertDialog.Builder(this)
		.setCancelable(false)
		.setTitle(resources.getString(R.string.UTILS_WARN))
		.setMessage(resources.getString(messageResId))
		.setPositiveButton(resources.getString(R.string.UTILS_YES), listener)
		.setNegativeButton(resources.getString(R.string.UTILS_NO), listener)
		.show()
}

/**
 * Caller-supplied title and message with fixed Yes/No labels; one listener again handles both
 * buttons.
 */
fun Activity.showConfirm(title: String, message: String, listener: DialogInterface.OnClickListener) {
	AlertDialog.Builder(this, R.style.dialogTheme)
		.setCancelable(false)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(resources.getString(R.string.UTILS_YES), listener)
		.setNegativeButton(resources.getString(R.string.UTILS_NO), listener)
		.show()
}

/**
 * The button labels are passed as resource ids straight to the builder, which resolves them
 * itself.
 */
fun Activity.showConfirm(title: String, text: String, @StringRes positiveButton: Int, @StringRes negativeButton: Int, listener: DialogInterface.OnClickListener) {
	AlertDialog.Builder(this, R.style.dialogTheme)
		.setCancelable(false)
		.setTitle(title)
		.setMessage(text)
		.setPositiveButton(positiveButton, listener)
		.setNegativeButton(negativeButton, listener)
		.show()
}


/**
 * Warning title with a message resource id and custom button labels; positive and negative clicks
 * reach the same listener.
 */
fun Activity.showConfirm(@StringRes messageResId: Int, @StringRes positiveButton: Int, @StringRes negativeButton: Int, listener: DialogInterface.OnClickListener) {
	AlertDialog.Builder(this, R.style.dialogTheme)
		.setCancelable(false)
		.setTitle(resources.getString(R.string.UTILS_WARN))
		.setMessage(messageResId)
		.setPositiveButton(resources.getString(positiveButton), listener)
		.setNegativeButton(resources.getString(negativeButton), listener)
		.show()
}

/**
 * Opens a themed date picker preset to previousDate, or to the current moment when it is null, and
 * passes the picked date to handler if one is given.
 */
fun Activity.showDatePickerDialog(previousDate: Date?, handler: ValueHandler<Date>?) {
	val myCalendar = Calendar.getInstance()
	if (previousDate != null) myCalendar.time = previousDate
	else myCalendar.time = Date()
	val datePickerDialog = DatePickerDialog(
		this,
		R.style.dialogCalendarTheme, { _, year, month, dayOfMonth ->
			myCalendar.set(Calendar.YEAR, year)
			// Calendar months and DatePicker months are both zero-based, with January as 0, so the
			// value passes through unchanged.
			myCalendar.set(Calendar.MONTH, month)
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
			// Only year, month and day are overwritten, so the time of day of the starting value
			// carries into the result: picking day 5 of month 0 from a 10:30 start gives the 5th
			// of January at 10:30.
			handler?.onGetValue(myCalendar.time)
		},
		myCalendar.get(Calendar.YEAR),
		myCalendar.get(Calendar.MONTH),
		myCalendar.get(Calendar.DAY_OF_MONTH),
	)
	datePickerDialog.show()
}

fun Activity.hideKeyboard() {
	val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
	// With no focused view, a fresh View built on this activity stands in; because it is not
	// attached, its windowToken is null.
	inputMethodManager.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

fun Activity.getCurrentFragment(fragment: NavHostFragment?): Fragment? {
	// Returns the last fragment in the host's child list, or null when the host is null or holds
	// no fragments.
	return fragment?.childFragmentManager?.fragments?.lastOrNull()
}

fun BaseActivity.manageProgressDialog(show: Boolean, forceDismiss: Boolean = false) {
	// show = true calls showLoading; otherwise forceDismiss chooses dismissLoadingForcing over
	// dismissLoading.
	if (show) showLoading()
	else {
		if (forceDismiss) dismissLoadingForcing()
		else dismissLoading()
	}
}

// The same, for the callers that pass the activity as the first argument.
@JvmName("manageProgressDialogOf")
fun manageProgressDialog(activity: BaseActivity, show: Boolean, forceDismiss: Boolean = false) =
	activity.manageProgressDialog(show, forceDismiss)

fun BaseActivity.logout(toShopping: Boolean = false) {
	// Clears the session kept by PreferencesManager and every WebView cookie before any navigation
	// starts.
	PreferencesManager.getInstance().logout()
	// With a null callback, the caller is not told when the cookie removal completes.
	CookieManager.getInstance().removeAllCookies(null)
	// Default path restarts from the splash screen through BaseActivity.startActivity.
	if (!toShopping) startActivity(SplashTalrovikV2Activity::class.java, true, true)
	else {
		// Shopping path builds a fresh task in which the main screen, with its parent stack, sits
		// under AuthActivity, so leaving the auth screen returns to the main screen.
		val intent = Intent(this, TalrovikMainV2Activity::class.java)
		// CLEAR_TASK only takes effect together with NEW_TASK; together they remove the existing
		// activities of the task before the new stack starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		val intent2 = Intent(this, AuthActivity::class.java)
		TaskStackBuilder.create(this)
			.addNextIntentWithParentStack(intent)
			.addNextIntent(intent2)
			.startActivities()
	}
}

/**
 * Performs the same clearing as logout but starts no activity, leaving navigation to the caller.
 */
fun BaseActivity.logoutV2(toShopping: Boolean = false) {
	PreferencesManager.getInstance().logout()
	CookieManager.getInstance().removeAllCookies(null)
}

/**
 * Shows a short Alerter error banner with duration 700, no icon, a red rounded background and the
 * regular display font.
 */
fun Activity.showErrorNotificationMessage(message: String) {
	val alerter = Alerter.create(this)
		.setTitle(resources.getString(R.string.UTILS_ERROR))
		.setText(message)
		.setDuration(700)
		.enableIconPulse(false)
		.showIcon(false)
		.setIconColorFilter(ContextCompat.getColor(this, R.color.errorColor))
		.setIcon(R.drawable.ic_success_add_to_cart)
	// getDrawable and getFont can return null, and in that case the matching setter is simply not
	// called.
	ContextCompat.getDrawable(this, R.drawable.round_error_red_bg)?.let { alerter.setBackgroundDrawable(it) }
	ResourcesCompat.getFont(this, R.font.sf_ui_display_regular)?.let { alerter.setTextTypeface(it) }
	alerter.show()
}
