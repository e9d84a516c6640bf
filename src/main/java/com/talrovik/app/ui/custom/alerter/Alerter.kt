/*
 * Fluent builder around one Alert made for the activity. Each setter changes that Alert's views or
 * fields and returns the builder, and show adds the Alert to the top of the activity's decor view.
 * The Alert starts its own slide-in once attached, so its settings have to be made before show.
 */
package com.talrovik.app.ui.custom.alerter

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Builder for a top-of-screen banner (after the Tapadoo Alerter API): create, set, show.
 */
class Alerter private constructor(private val activity: Activity) {

    /**
     * Created with the builder, so each setter writes straight into this Alert's views.
     */
    private val alert = Alert(activity)

    fun setTitle(title: String) = apply { alert.binding.tvTitle.text = title }
    fun setText(text: String) = apply { alert.binding.tvText.text = text }
    fun setDuration(duration: Long) = apply { alert.duration = duration }
    fun enableIconPulse(pulse: Boolean) = apply { alert.enableIconPulse = pulse }
    /**
     * GONE also frees the icon's space in the layout, unlike INVISIBLE.
     */
    fun showIcon(showIcon: Boolean) = apply { alert.binding.flIconContainer.visibility = if (showIcon) View.VISIBLE else View.GONE }
    fun setIcon(@DrawableRes iconId: Int) = apply { alert.binding.ivIcon.setImageResource(iconId) }
    fun setIconColorFilter(@ColorInt color: Int) = apply { alert.binding.ivIcon.setColorFilter(color) }
    fun setBackgroundDrawable(drawable: Drawable) = apply { alert.binding.llAlertBackground.background = drawable }
    fun setTextTypeface(typeface: Typeface) = apply {
        alert.binding.tvTitle.typeface = typeface
        alert.binding.tvText.typeface = typeface
    }

    /**
     * Replaces any alert still on screen.
     */
    fun show(): Alert {
        // The decor view is the window's root, so the banner sits above all activity content.
        val decorView = activity.window.decorView as ViewGroup
        (0 until decorView.childCount).map { decorView.getChildAt(it) }.filterIsInstance<Alert>().forEach { decorView.removeView(it) }
        // Full width, own height, pinned to the top; added last, so it draws over the other
        // children.
        decorView.addView(alert, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        return alert
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity) = Alerter(activity)
    }
}
