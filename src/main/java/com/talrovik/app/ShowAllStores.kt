package com.talrovik.app

import com.talrovik.app.domain.Store

internal suspend fun CheckoutMapLocationDialogFragment.showAllStores() {
    // storesLiveData must hold an ArrayList here; a null value makes this cast throw.
    storesAdapter?.setSearchFilter(cartViewModel.storesLiveData.value as ArrayList<Store>)
    storesAdapter?.notifyDataSetChanged()
}
