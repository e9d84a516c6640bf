/*
 * Hands any failure loading the user's reward points to onError.
 */
package com.talrovik.app.viewmodel.cart

internal class UserRewardPointsError(private val viewModel: CartViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        viewModel.onError(it)
    }
}
