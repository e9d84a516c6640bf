/*
 * Callback with empty default bodies for location and store selection, so implementers only have
 * to provide onCancel, its one abstract member.
 */
package com.talrovik.app

import com.talrovik.app.domain.Store
import com.talrovik.app.ui.checkout.SelectedLocationModel

interface MapSelectionListener {
    fun onLocationSelected(selectedLocation: SelectedLocationModel){

    }

    fun onStoreSelected(store:Store){

    }

    fun onCancel()
}
