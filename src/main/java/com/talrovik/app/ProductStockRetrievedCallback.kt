/*
 * Shared callback object whose invocation does nothing.
 */
package com.talrovik.app

object ProductStockRetrievedCallback : () -> Unit { override fun invoke() {} }
