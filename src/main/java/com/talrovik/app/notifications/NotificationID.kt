/*
 * Process-wide atomic counter; each getID call returns the next integer, starting at 1.
 */
package com.talrovik.app.notifications

import java.util.concurrent.atomic.AtomicInteger

class NotificationID {
    companion object {
        private val id = AtomicInteger(0)

        fun getID() = id.incrementAndGet()
    }
}
