/*
 * Base for the app's dialog fragments that shows each dialog as a centered, wrap-sized window on a
 * transparent background with the content behind it dimmed. onCreate closes any instance the
 * system rebuilds from saved state, and onViewCreated styles the window, so subclasses call
 * super.onViewCreated before they fill or resize their views. displaySize reports the default
 * display's size in pixels and is open so subclasses can override it.
 */
package com.talrovik.app.ui.dialogs

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.drawable.toDrawable
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.fragment.app.DialogFragment

open class BaseDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses keep what newInstance set in fields, which a dialog rebuilt by the system lacks,
        // so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Needs a dialog with a window; if either is null, the !! throws here.
        dialog?.window!!.apply {
            val params = attributes.apply {
                gravity = Gravity.CENTER
                // FLAG_DIM_BEHIND is set, and every other window flag is kept.
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
            // Assigning the edited attributes back is what makes the window apply the new gravity
            // and flags.
            attributes = params
        }
    }

    /**
     * On API 30 and up this reads the display metrics of a context built for the default display;
     * below that it asks the WindowManager service.
     */
    open fun displaySize(context: Context): Point? {
        val outSize = Point()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display =
                DisplayManagerCompat.getInstance(requireContext()).getDisplay(Display.DEFAULT_DISPLAY)
            val windowContext: Context = requireContext().createDisplayContext(display!!)
            val width = windowContext.resources.displayMetrics.widthPixels
            val height = windowContext.resources.displayMetrics.heightPixels
            outSize.set(width, height)
        } else {
            @Suppress("DEPRECATION") val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            // If the service or display is null, outSize keeps its initial 0 x 0 and that is
            // returned.
            val display = windowManager?.defaultDisplay
            display?.getSize(outSize)
        }

        return outSize
    }

}
