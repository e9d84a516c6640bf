/*
 * Passes any failure fetching new-user reward points to the view model's onError.
 */
package com.talrovik.app.viewmodel.cart

internal class NewUserRewardPointsError(private val viewModel: CartViewModel) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        viewModel.onError(it)
    }
}
