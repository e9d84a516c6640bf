/*
 * Fragment counterparts of the activity helpers: modal info, error and confirm dialogs, a success
 * banner, loading-indicator toggling and logout, all reached through the fragment's host activity
 * or context. Most dialog helpers first check that the fragment's lifecycle is at least STARTED
 * and do nothing otherwise. The loading and logout helpers cast the host to BaseActivity, so they
 * require the fragment to sit in one.
 */
package com.talrovik.app.utils.extensions

import android.content.DialogInterface
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.talrovik.app.BaseActivity
import com.talrovik.app.R
import com.talrovik.app.ui.custom.alerter.Alerter

/**
 * Does nothing unless the fragment is started. Hiding always calls dismissLoadingForcing, whatever
 * forceDismiss is.
 */
fun Fragment.manageProgressDialog(show: Boolean, forceDismiss: Boolean = false) {
	if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
		if (show) (requireActivity() as BaseActivity).showLoading()
		else (requireActivity() as BaseActivity).dismissLoadingForcing()
	}
}

// The same, for the callers that pass the fragment as the first argument.
@JvmName("manageProgressDialogOf")
fun manageProgressDialog(fragment: Fragment, show: Boolean, forceDismiss: Boolean = false) =
	fragment.manageProgressDialog(show, forceDismiss)

/**
 * Unlike the activity version, an empty message is shown as is with no default text, and a
 * BadTokenException is swallowed silently.
 */
fun Fragment.showError(message: String, listener: DialogInterface.OnClickListener?) {
	if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
		try {
			AlertDialog.Builder(requireContext())
				.setCancelable(false)
				.setTitle(requireContext().resources.getString(R.string.UTILS_ERROR))
				.setMessage(message)
				.setPositiveButton(requireActivity().resources.getString(R.string.UTILS_ACCEPT), listener)
				.show()
		} catch (e: WindowManager.BadTokenException) {
		}
	}
}


/**
 * The null argument fits only the listener parameter of the three-parameter overload below, so
 * this ends there with the default Accept label.
 */
fun Fragment.showInfo(message: String) {
	showInfo(message, null)
}

/**
 * Takes the same route as above, with the button label chosen by resource id.
 */
fun Fragment.showInfo(message: String, @StringRes acceptText: Int) {
	showInfo(message, null, acceptText)
}

fun Fragment.showSuccessMessage(message: String) {
	// Green success banner with duration 500 and an icon that is shown but tinted transparent. It
	// has no lifecycle check, so requireActivity throws if the fragment is detached.
	val alerter = Alerter.create(requireActivity())
		.setTitle(resources.getString(R.string.success))
		.setText(message)
		.setDuration(500)
		.enableIconPulse(false)
		.showIcon(true)
		.setIconColorFilter(ContextCompat.getColor(requireContext(), R.color.transparent))
		.setIcon(R.drawable.ic_success_add_to_cart)
	// A null drawable or font leaves that setter uncalled.
	ContextCompat.getDrawable(requireContext(), R.drawable.round_success_green_bg)?.let { alerter.setBackgroundDrawable(it) }
	ResourcesCompat.getFont(requireContext(), R.font.sf_ui_display_regular)?.let { alerter.setTextTypeface(it) }
	alerter.show()
}

/**
 * Takes the button label as a literal string; the button has no callback and only closes the
 * dialog.
 */
fun Fragment.showInfo(message: String, buttonPositive: String) {
	if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
		try {
			AlertDialog.Builder(requireContext())
				.setCancelable(false)
				.setTitle("")
				.setMessage(message)
				.setPositiveButton(buttonPositive, null)
				.show()
		} catch (e: WindowManager.BadTokenException) {
		}
	}
}

fun DialogFragment.showSuccessMessage(message: String) {

}

/**
 * Empty title and a label from acceptText, which defaults to the Accept string; the two shorter
 * overloads above end here.
 */
fun Fragment.showInfo(message: String, listener: DialogInterface.OnClickListener? = null, @StringRes acceptText: Int = R.string.UTILS_ACCEPT) {
	if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
		try {
			AlertDialog.Builder(requireContext())
				.setCancelable(false)
				.setTitle("")
				.setMessage(message)
				.setPositiveButton(requireActivity().resources.getString(acceptText), listener)
				.show()
		} catch (e: WindowManager.BadTokenException) {
		}
	}
}

/**
 * One listener serves both buttons and tells them apart by which; the labels default to Yes and
 * No.
 */
fun Fragment.showConfirm(@StringRes messageResId: Int, listener: DialogInterface.OnClickListener, @StringRes positiveText: Int = R.string.UTILS_YES, @StringRes negativeText: Int = R.string.UTILS_NO) {
	if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
		AlertDialog.Builder(requireContext())
			.setCancelable(false)
			.setTitle(requireContext().resources.getString(R.string.UTILS_WARN))
			.setMessage(messageResId)
			.setPositiveButton(requireActivity().resources.getString(positiveText), listener)
			.setNegativeButton(requireActivity().resources.getString(negativeText), listener)
			.show()
	}
}

/**
 * Delegates to BaseActivity.logout with its default, non-shopping path.
 */
fun Fragment.logout() {
	(requireActivity() as BaseActivity).logout()
}

/**
 * Clears the session data only, with no navigation.
 */
fun Fragment.logoutV2() {
	(requireActivity() as BaseActivity).logoutV2()
}

/**
 * Dialog with no title and OK/Cancel buttons that share the listener.
 */
fun Fragment.showClearCartConfirm(text: String, listener: DialogInterface.OnClickListener) {
	if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
		AlertDialog.Builder(requireContext())
			.setCancelable(false)
			.setMessage(text)
			.setPositiveButton(requireContext().resources.getString(R.string.UTILS_OK), listener)
			.setNegativeButton(requireContext().resources.getString(R.string.UTILS_CANCEL), listener)
			.show()
	}
}
