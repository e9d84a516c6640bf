/*
 * Declares the user-account operations that callers depend on, each returning an RxJava Single
 * that emits one result or an error; UserRepository implements them over the REST service.
 */
package com.talrovik.app.repository.user

import com.talrovik.app.domain.AppUpdateResponse
import com.talrovik.app.domain.FcmTokenResponse
import com.talrovik.app.domain.User
import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.service.request.UserChangePassword
import io.reactivex.Single

interface IUserOperations {
    fun me(): Single<User>

    fun checkAppUpdate(): Single<AppUpdateResponse>

    fun updateMe(user: User): Single<User>

    fun sendFcmToken(fcmToken: String): Single<FcmTokenResponse>

    /**
     * This is the only operation here that takes an access token as an argument.
     */
    fun deleteFcmToken(accessToken:String): Single<Boolean>

    fun addAddress(user: User): Single<User>

    fun changePassword(request: UserChangePassword): Single<Boolean>

    fun deleteAddress(addressId: Int): Single<Boolean>

    fun userOrderHistory():Single<UserOrderHistory>
}
