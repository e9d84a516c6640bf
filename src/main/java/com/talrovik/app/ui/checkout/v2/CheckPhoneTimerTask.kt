/*
 * Runs the fragment's phone-existence check once, then cancels and clears the fragment's shared
 * timer.
 */
package com.talrovik.app.ui.checkout.v2

import java.util.TimerTask

class CheckPhoneTimerTask(private val fragment: CheckoutLoginV2Fragment)
    : TimerTask() {
    override fun run() {
        fragment.checkPhoneExists()
        fragment.timer?.cancel()
        fragment.timer = null
    }
}
