/*
 * Posts the loaded shipping methods list to shippingMethodsLiveData, then clears progress by
 * posting false.
 */
package com.talrovik.app.viewmodel.cart

import com.talrovik.app.domain.ShippingMethod

internal class ShippingMethodsSuccess(private val viewModel : CartViewModel) : (List<ShippingMethod>) -> Unit {

    override fun invoke(adresses: List<ShippingMethod>) {
        viewModel.shippingMethodsLiveData.postValue(adresses)
        viewModel.progress.postValue(false)
    }
}
