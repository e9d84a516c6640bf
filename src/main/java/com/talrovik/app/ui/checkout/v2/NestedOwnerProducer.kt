/*
 * Wraps another owner producer and calls it again on each invocation, without caching the owner it
 * returns.
 */
package com.talrovik.app.ui.checkout.v2

import androidx.lifecycle.ViewModelStoreOwner

class NestedOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
