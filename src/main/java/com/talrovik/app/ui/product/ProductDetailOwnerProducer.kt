/*
 * Adapts a lambda that produces an owner to this named function type, calling the wrapped producer
 * afresh on each invoke.
 */
package com.talrovik.app.ui.product

import androidx.lifecycle.ViewModelStoreOwner

class ProductDetailOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
