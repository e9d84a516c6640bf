/*
 * Narrows the stores adapter's list to the stores whose name, address or city contains the search
 * text, then refreshes the adapter.
 */
package com.talrovik.app

import com.talrovik.app.domain.Store

import java.util.Locale

internal suspend fun CheckoutMapLocationDialogFragment.filterStores(searchInput: String) {
    storesAdapter?.apply {
        val arrayList = ArrayList<Store>()
        val list = (cartViewModel.storesLiveData.value ?: arrayListOf<Store>()) as ArrayList<Store>
        list.forEach {
            // Each field is lowercased with Locale.ROOT before the check, e.g. name "Main Street"
            // becomes "main street" and input "main" matches; a null field yields null, fails ==
            // true and is skipped.
            if (it.name?.lowercase(Locale.ROOT)?.contains(searchInput) == true ||
                it.address?.lowercase(Locale.ROOT)?.contains(searchInput) == true ||
                it.city?.lowercase(Locale.ROOT)?.contains(searchInput) == true
            ) {
                arrayList.add(it)
            }
        }
        setSearchFilter(arrayList)
    }
    storesAdapter?.notifyDataSetChanged()
}
