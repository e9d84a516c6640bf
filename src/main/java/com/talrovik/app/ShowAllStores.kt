package com.talrovik.app

import com.talrovik.app.domain.Store

internal suspend fun CheckoutMapLocationDialogFragment.showAllStores() {
    // storesLiveData must hold an ArrayList here; before the stores load the list is empty.
    storesAdapter?.setSearchFilter((cartViewModel.storesLiveData.value ?: arrayListOf<Store>()) as ArrayList<Store>)
    storesAdapter?.notifyDataSetChanged()
}
