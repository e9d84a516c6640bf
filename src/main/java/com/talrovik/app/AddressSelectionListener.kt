/*
 * A callback with one method that hands back the chosen address and one that reports cancel.
 */
package com.talrovik.app

import com.talrovik.app.domain.Address

interface AddressSelectionListener {
    fun onAddressSelected(address: Address)

    fun onCancel()
}
