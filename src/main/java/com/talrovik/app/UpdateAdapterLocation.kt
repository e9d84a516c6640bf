/*
 * Passes the given position to the stores adapter; nothing happens without an adapter.
 */
package com.talrovik.app

import com.google.android.gms.maps.model.LatLng

private suspend fun CheckoutMapLocationDialogFragment.updateAdapterLocation(it: LatLng) {
    storesAdapter?.apply {
        setCurrentLocation(it)
    }
}
