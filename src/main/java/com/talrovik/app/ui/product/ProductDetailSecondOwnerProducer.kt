/*
 * Forwards each invoke to the given owner producer without caching, returning whatever owner it
 * produces unchanged.
 */
package com.talrovik.app.ui.product

import androidx.lifecycle.ViewModelStoreOwner

class ProductDetailSecondOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
