package com.talrovik.app

import androidx.activity.OnBackPressedCallback

/**
 * Back callback enabled at creation; the first press only disables it, so later presses pass on.
 */
class OnAttachBackCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        isEnabled = false
    }
}
