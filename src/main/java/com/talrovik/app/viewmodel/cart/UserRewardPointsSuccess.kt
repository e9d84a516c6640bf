/*
 * Posts the user's reward point total to totalUserPoints, then clears progress.
 */
package com.talrovik.app.viewmodel.cart

internal class UserRewardPointsSuccess(private val vm: CartViewModel) : (Int) -> Unit {
    override fun invoke(it: Int) {
        vm.totalUserPoints.postValue(it)
        vm.progress.postValue(false)
    }
}
