/*
 * Callbacks from an address add or edit screen: a new or changed address is handed over, and
 * deletion, cancel and success are reported.
 */
package com.talrovik.app

import com.talrovik.app.domain.Address

interface AddressAddEditListener {
    fun onAddAddress(address: Address)

    fun onEditAddress(address: Address)

    fun onAddressDeleted()

    fun onCancel()

    fun onSuccess()
}
