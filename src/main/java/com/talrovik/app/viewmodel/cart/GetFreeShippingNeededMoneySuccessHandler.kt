/*
 * Posts the received money value, possibly null, to the view model's freeShippingMoneyNeeded
 * LiveData.
 */
package com.talrovik.app.viewmodel.cart

class GetFreeShippingNeededMoneySuccessHandler(private val viewModel: CartViewModel) :
    (Double?) -> Unit {
    override fun invoke(money: Double?) {
        viewModel.freeShippingMoneyNeeded.postValue(money)
    }
}
