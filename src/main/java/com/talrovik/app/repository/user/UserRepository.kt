/*
 * Implements the user operations by calling UserServiceApi through the base client class; every
 * request except the app-update check carries the current store code, and several also carry the
 * stored access token. Each method follows one chain: the service Observable, unwrapped to its
 * result, subscribed on the IO scheduler, delivered on the Android main thread and narrowed to a
 * Single. The two push-token calls skip apiError() and read the Retrofit body directly.
 */
package com.talrovik.app.repository.user

import com.talrovik.app.domain.AppUpdateResponse
import com.talrovik.app.domain.FcmTokenRequest
import com.talrovik.app.domain.FcmTokenResponse
import com.talrovik.app.domain.User
import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.repository.oauth.DkAuthRestServiceClient
import com.talrovik.app.service.ServiceConstants
import com.talrovik.app.service.request.DeleteAddressRequest
import com.talrovik.app.service.request.UpdateAddressRequest
import com.talrovik.app.service.request.UserChangePassword
import com.talrovik.app.utils.PreferencesManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserRepository : DkAuthRestServiceClient<UserServiceApi>(), IUserOperations {

    init {
        // build() runs in the constructor, so every instance has run it before any method reaches
        // service.
        build()
    }

    /**
     * The base client takes its endpoint URL from this override.
     */
    override fun getApiUrl(): String = ServiceConstants.apiUrl

    override fun addAddress(user: User): Single<User> {
        // This mutates the caller's User before it is serialized into the request.
        user.clearEmptyCustomAttributes()
        // Addresses without any address text get a placeholder street
        user.addresses.filter { it.addressString.trim().isEmpty() }.forEach { address ->
            address.street.clear()
            // Example: an address whose addressString is "  " trims to empty, so its old street
            // lines are dropped and street becomes ["Unknown"].
            address.street.addAll(arrayListOf("Unknown"))
        }
        // The user is identified by user.id in the path, and no access token is sent;
        // singleOrError fails if the Observable completes empty or emits more than one item.
        return service.updateAddressBook(
            user.id,
            ServiceConstants.currentStoreCode,
            UpdateAddressRequest(user)
        ).lift(apiError())
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun deleteAddress(addressId:Int): Single<Boolean> {
        // The address id goes both into the URL path and into the request body.
        return service.deleteAddressBook(addressId, ServiceConstants.currentStoreCode, DeleteAddressRequest(addressId))
            .lift(apiError())
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun me(): Single<User> {
        // The !! is evaluated when me() is called, so a null stored access token throws
        // NullPointerException to the caller before any Single exists.
        return service.getMe(PreferencesManager.getInstance().token.accessToken!!, ServiceConstants.currentStoreCode).lift(apiError())
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun updateMe(user: User): Single<User> {
        return service.updateMe(PreferencesManager.getInstance().token.accessToken!!, ServiceConstants.currentStoreCode, UpdateAddressRequest(user))
            .lift(apiError())
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun changePassword(userChangePassword: UserChangePassword): Single<Boolean> {
        // As in me() and updateMe(), a null stored access token throws immediately instead of
        // producing a failed Single.
        return service.changePassword(PreferencesManager.getInstance().token.accessToken!!, ServiceConstants.currentStoreCode, userChangePassword)
            .lift(apiError())
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun userOrderHistory(): Single<UserOrderHistory> {
        // Unlike me(), a null access token becomes an empty string here, so the request is still
        // sent.
        return service.getUserOrderHistory(PreferencesManager.getInstance().token.accessToken?:"", ServiceConstants.currentStoreCode)
            .lift(apiError())
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun checkAppUpdate(): Single<AppUpdateResponse> {
        // This is the only call with no token and no store code.
        return service.checkAppUpdate()
            .lift(apiError())
            .map { it.result }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun sendFcmToken(fcmToken: String): Single<FcmTokenResponse> {
        val accessToken = PreferencesManager.getInstance().token.accessToken?:""
        return service.sendFcmToken(accessToken, ServiceConstants.currentStoreCode, FcmTokenRequest(fcmToken))
            .map{it.body()!!.result}
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleOrError()
    }

    override fun deleteFcmToken(accessToken: String): Single<Boolean> {
        // The FCM token comes from preferences, while the access token comes from the caller.
        val firebaseToken = PreferencesManager.getInstance().fcmToken
        return if (accessToken.isNotEmpty() && !firebaseToken.isNullOrEmpty()){
            service.deleteFcmToken(firebaseToken, accessToken, ServiceConstants.currentStoreCode)
                .map { it.body()?.result ?: false }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError()
        }else{
            // Emits false when the access token is empty or no FCM token is
            // stored. No request is made in that case.
            Single.just(false)
        }
    }
}
