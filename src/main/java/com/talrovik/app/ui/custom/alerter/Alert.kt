/*
 * Banner view that inflates its layout into itself. Once attached it starts one height above its
 * place, slides down, optionally pulses the icon, calls the show listener and schedules hide after
 * duration ms. hide slides it back up, removes it from its parent and calls the hide listener; a
 * tap on the click shield hides it early.
 */
package com.talrovik.app.ui.custom.alerter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talrovik.app.databinding.AlerterAlertViewBinding

/**
 * The banner Alerter puts on top of the activity: it slides in from the top, stays for duration
 * ms, then slides out and removes itself.
 */
class Alert(context: Context) : FrameLayout(context) {

    val binding = AlerterAlertViewBinding.inflate(LayoutInflater.from(context), this, true)
    var duration = DEFAULT_DURATION
    var enableIconPulse = true
    var onShowListener: OnShowAlertListener? = null
    var onHideListener: OnHideAlertListener? = null

    init {
        binding.flClickShield.setOnClickListener { hide() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // post waits until layout has run, so height is known; without it height would be 0 and
        // the banner would not start off-screen.
        post {
            translationY = -height.toFloat()
            animate().translationY(0f).setDuration(ANIMATION_DURATION).withEndAction {
                if (enableIconPulse) binding.ivIcon.animate().scaleX(1.2f).scaleY(1.2f).setDuration(ANIMATION_DURATION)
                onShowListener?.onShow()
                // With the default this runs 3000 ms after the slide-in ends, not after
                // attachment.
                postDelayed({ hide() }, duration)
            }
        }
    }

    fun hide() {
        animate().translationY(-height.toFloat()).setDuration(ANIMATION_DURATION).withEndAction {
            (parent as? ViewGroup)?.removeView(this)
            onHideListener?.onHide()
        }
    }

    companion object {
        const val DEFAULT_DURATION = 3000L
        private const val ANIMATION_DURATION = 300L
    }
}
