/*
 * Handles the cart's delete confirmation dialog. Confirming deletes the given items. Cancelling
 * re-enables checkout. Both buttons dismiss the dialog at once.
 */
package com.talrovik.app

import com.talrovik.app.domain.CartItem
import com.talrovik.app.ui.dialogs.ButtonCallback

class DeleteDialogCallback(
    private val isSingleItem: Boolean,
    private val fragment: CartV2Fragment,
    private val items: List<CartItem>
) : ButtonCallback {
    override fun onPositive() {
        with(fragment) {
            // Multi-item delete empties the whole list first. This branch and the single-item
            // branch both assume that items is not empty.
            if (isSingleItem.not()) {
                cartViewModel.cartItemsLiveData2.value = arrayListOf()
                doDelete(items)
            } else {
                adapter?.deleteItem(items[0])
                // If the item was the last one in the list, the list is cleared and the list
                // delete is used. Example: a size of 1 takes this path, and a size of 3 takes the
                // single delete.
                if (cartViewModel.cartItemsLiveData2.value?.size == 1) {
                    cartViewModel.cartItemsLiveData2.value = arrayListOf()
                    doDelete(items)
                } else {
                    doDelete(items[0], true)
                }
            }
            deleteDialogFragment?.dismissNow()
        }
    }

    override fun onNegative() {
        with(fragment) {
            viewBinding?.btnCheckout?.isEnabled = true
            deleteDialogFragment?.dismissNow()
        }
    }
}
