/*
 * Adapts the fragment's manageItemListener to an (Int) -> Unit, forwarding each index.
 */
package com.talrovik.app

private class ManageItemListenerReference(private val receiver: CheckoutMapLocationDialogFragment) : (Int) -> Unit {
    override fun invoke(index: Int) = receiver.manageItemListener(index)
}
