/*
 * Implementers report their checkout step through getPhase; each step carries a fixed numeric code
 * from 1 to 6.
 */
package com.talrovik.app.ui.checkout

interface CheckoutPhase {
    fun getPhase(): Phase

    enum class Phase(val phase: Int) {
        LOGIN(1),
        SHIPPING(2),
        BUY(3),
        ORDER_COMPLETED(4),
        PAYMENT(5),
        ADDRESS(6)
    }
}
