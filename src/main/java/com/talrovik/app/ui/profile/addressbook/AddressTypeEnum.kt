/*
 * Picks the row layout and click behaviour AddressBookAdapter uses.
 */
package com.talrovik.app.ui.profile.addressbook

enum class AddressTypeEnum {
    ADDRESS_BOOK, CHECKOUT_ADDRESS
}
