/*
 * Posts the new-user reward point count to totalUserPoints, then clears progress by posting false.
 */
package com.talrovik.app.viewmodel.cart

internal class NewUserRewardPointsSuccess(private val viewModel: CartViewModel) : (Int) -> Unit {

    override fun invoke(points: Int) {
        viewModel.totalUserPoints.postValue(points)
        viewModel.progress.postValue(false)
    }
}
