/*
 * Shows a full-screen, non-cancelable loading overlay whose visibility is reference-counted. Each
 * show call increments numShown, and only the first one inflates the layout, loads the spinner
 * image and displays the window. finishDialog decrements the count and dismisses at zero. Timed
 * shows also arm a main-thread timer that calls the registered OnTimeOutHandler after TIMEOUT
 * milliseconds, and every later show cancels the previous timer first.
 */
package com.talrovik.app.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.talrovik.app.R
import com.talrovik.app.databinding.ProgressLayoutBinding

class LoadingDialog(context: Context) : Dialog(context) {

    private lateinit var binding: ProgressLayoutBinding

    private var timeoutHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    private var timeOutHandler: OnTimeOutHandler? = null
    // Number of pending show requests; the dialog closes once it drops back to zero
    private var numShown = 0

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
    }

    fun showLoadingDialog(
        indeterminate: Boolean
    ) {

        // Pre-increment means only the change from 0 to 1 builds the view. For example, two shows
        // followed by one finishDialog leave the count at 1, so the overlay stays up.
        if (++numShown == 1) {
            this.binding = ProgressLayoutBinding.inflate(layoutInflater)
            this.setContentView(binding.root)
            this.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            this.window?.setBackgroundDrawableResource(R.color.loadingDialogBgColor)

            Glide.with(context)
                .load(R.drawable.ic_progress_loading)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(binding.progressImageview)

            try {
                super.show()
            } catch (e: Exception) {
                // Resets the count so the next show call tries inflating and displaying again.
                numShown = 0
            }

        }

        // Cancels any pending timer so repeated shows restart the countdown instead of stacking.
        // An indeterminate show therefore leaves no timer running.
        if (timeoutRunnable != null && timeoutHandler != null)
            timeoutHandler!!.removeCallbacks(timeoutRunnable!!)

        if (!indeterminate) {
            timeoutHandler = Handler(Looper.getMainLooper())
            timeoutRunnable = Runnable {
                // Clears both fields before notifying, so a later dismiss does not remove a
                // runnable that has already run. The timeout itself does not close the dialog.
                timeoutHandler = null
                timeoutRunnable = null
                timeOutHandler?.onTimeOut()
            }
            timeoutHandler!!.postDelayed(timeoutRunnable!!, TIMEOUT)
        }

        this.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun show() {
        showLoadingDialog(false)
    }

    fun showIndeterminate() {
        showLoadingDialog(true)
    }

    fun finishDialog(): Boolean {
        // While the dialog is not showing, the count is left untouched and false is returned.
        if (!isShowing)
            return false

        // With a count of 2, the count drops to 1 and false is returned; with a count of 1, it
        // reaches 0, the dialog is dismissed and true is returned.
        if (--numShown <= 0) {
            dismiss()
            return true
        }
        return false
    }

    override fun dismiss() {
        // A direct dismiss ends every pending request at once, however many shows were counted.
        numShown = 0
        if (timeoutRunnable != null && timeoutHandler != null)
            timeoutHandler!!.removeCallbacks(timeoutRunnable!!)

        timeoutHandler = null
        timeoutRunnable = null

        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Only one handler is kept, and a new call replaces the previous one.
     */
    fun addOnTimeOutHandler(handler: OnTimeOutHandler) {
        this.timeOutHandler = handler
    }

    interface OnTimeOutHandler {
        fun onTimeOut()
    }

    companion object {
        private const val TIMEOUT = 360000L
    }
}
