/*
 * Holds the customer's profile, addresses, order history and push-token state, and exposes each
 * result through LiveData fields for screens to observe. Most actions call an IUserOperations
 * method that returns a single, subscribe to it, and pass the subscription to setDisposable.
 * Results and errors are delivered with postValue. userLiveData is the shared state: updateMe,
 * deleteAccount, changePassword and the logged-in address methods read and change the user it
 * holds. A user must therefore be loaded by getMe first, or those calls do nothing
 * (updateAddresses throws instead). Guests skip the server and keep their addresses in
 * PreferencesManager, and each successful profile load or update also stores the user there.
 */
package com.talrovik.app.viewmodel.user

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.talrovik.app.R
import com.talrovik.app.domain.Address
import com.talrovik.app.domain.AppUpdateResponse
import com.talrovik.app.domain.User
import com.talrovik.app.domain.UserOrderHistory
import com.talrovik.app.repository.user.IUserOperations
import com.talrovik.app.service.error.ApiError
import com.talrovik.app.service.request.UserChangePassword
import com.talrovik.app.utils.PreferencesManager
import com.talrovik.app.utils.SingleLiveEvent
import com.talrovik.app.viewmodel.BaseViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class UserViewModel(val context: Context, private val operations: IUserOperations) : BaseViewModel() {

    /**
     * Form fields refilled from every successful user load or update. phoneNumber comes from the
     * attribute whose code is CODE_NUMBER and is null when the user has no such attribute.
     */
    var phoneNumber: String? = null
    var userName: String? = null
    var lastName: String? = null
    /**
     * addressNotes and company are set elsewhere, and resetUserAddressInfo clears them after an
     * address is saved or deleted.
     */
    var addressNotes: String? = null
    var company: String? = null

    val userLiveData = MutableLiveData<User>()
    val askForReview = SingleLiveEvent<Unit>()
    val addressesForShippingLiveData = MutableLiveData<List<Address>>()
    val addressesLiveData = MutableLiveData<List<Address>>()
    val addAddressSuccessLiveData = SingleLiveEvent<Unit>()
    val deleteAddressSuccessLiveData = SingleLiveEvent<Unit>()
    val orderHistoryLiveData = SingleLiveEvent<UserOrderHistory?>()
    val editProfileErrorResponse = SingleLiveEvent<String>()
    val editPasswordErrorResponse = SingleLiveEvent<String>()
    val completeEditProfileResponse = SingleLiveEvent<Boolean>()
    val completeEditPasswordResponse = SingleLiveEvent<Boolean>()
    val showUpdateDialog = SingleLiveEvent<AppUpdateResponse>()
    val deleteAccountErrorResponse = SingleLiveEvent<String>()
    val completeDeleteAccountResponse = SingleLiveEvent<Boolean>()

    /**
     * Loads the current user and fans it out to the profile fields, userLiveData, both address
     * lists and the stored customer. forShipping is nullable, and only an explicit true also fills
     * addressesForShippingLiveData.
     */
    fun getMe(forShipping: Boolean? = false) = launch {
        progress.value = true
        val single = operations.me()
        setDisposable(
            single.subscribe(
                { user ->
                    user.attributes.firstOrNull { att -> att.code == CODE_NUMBER }.run {
                        phoneNumber = this?.value
                        userName = user.firstname
                        lastName = user.lastname

                        userLiveData.postValue(user)
                        if (forShipping == true) {
                            addressesForShippingLiveData.postValue(user.addresses)
                        }
                        addressesLiveData.postValue(user.addresses)
                        PreferencesManager.getInstance().setCustomer(user)

                        progress.postValue(false)
                    }
                },
                { e ->
                    if (e is ApiError) {
                        // Errors arrive either as an ApiError or wrapped as its cause, so both
                        // shapes are checked. Code 4 logs out in both cases. Any other ApiError
                        // code posts nothing here and only clears progress.
                        when (e.code) {
                            4 -> {
                                PreferencesManager.getInstance().logout()
                            }
                        }
                    } else {
                        if (e.cause is ApiError) {
                            when ((e.cause as ApiError).code) {
                                4 -> {
                                    PreferencesManager.getInstance().logout()
                                }
                            }
                        } else {
                            if (isNetworkError(e)) {
                                networkError.postValue(true)
                            } else {
                                // An error with no message falls back to the localized default
                                // text, so onError always receives a non-empty message.
                                val errorMessage = (if (e.message.isNullOrEmpty()) context.getString(R.string.UTILS_DEFAULT_ERROR) else e.message)
                                onError(ApiError(500, errorMessage))
                            }
                        }
                    }
                    progress.postValue(false)
                }
            )
        )
    }

    /**
     * Before asking the server to update the account, prefixes the email and any non-empty
     * mobile-number attribute with "delete_<millis>_". For example, number 42 becomes
     * "delete_<millis>_42", and a missing or empty number is left as is.
     */
    fun deleteAccount() = launch {
        progress.postValue(true)
        userLiveData.value?.run {
            val timeStamp = System.currentTimeMillis().toString()
            val oldEmail = email
            // Pairs each attribute object with its current value so the failure branch can put the
            // values back onto the same objects.
            val oldNumbers = attributes.map { it to it.value }
            email = "delete_" + timeStamp + "_" + email
            attributes.forEach { att ->
                if (att.code == CODE_NUMBER && !att.value.isNullOrEmpty()) {
                    att.value = "delete_" + timeStamp + "_" + att.value
                }
            }

            // The payload is cleaned and every address is prepared the same way as in updateMe,
            // because updateMe sends the whole user including addresses.
            clearEmptyCustomAttributes()
            addresses.forEach {
                it.prepareAddressForSending()
            }

            val single = operations.updateMe(this)
            setDisposable(
                single.subscribe(
                    { user ->
                        user.attributes.firstOrNull { i -> i.code == CODE_NUMBER }.run {
                            phoneNumber = this?.value
                            userName = user.firstname
                            lastName = user.lastname
                            userLiveData.postValue(user)
                            addressesLiveData.postValue(user.addresses)
                            PreferencesManager.getInstance().setCustomer(user)
                            progress.postValue(false)
                            completeDeleteAccountResponse.postValue(true)
                        }
                    },
                    { e ->
                        if (e is ApiError) {
                            when (e.code) {
                                4 -> {
                                    PreferencesManager.getInstance().logout()
                                }
                                else -> {
                                    // Unlike getMe, an ApiError with any code other than 4 is
                                    // shown to the user through deleteAccountErrorResponse.
                                    deleteAccountErrorResponse.postValue(e.message)
                                }
                            }
                        } else {
                            if (e.cause is ApiError) {
                                when ((e.cause as ApiError).code) {
                                    4 -> {
                                        PreferencesManager.getInstance().logout()
                                    }
                                    else -> {
                                        deleteAccountErrorResponse.postValue(e.message)
                                    }
                                }
                            } else {
                                if (isNetworkError(e)) {
                                    networkError.postValue(true)
                                } else {
                                    val errorMessage = if (e.message.isNullOrEmpty()) context.getString(R.string.UTILS_DEFAULT_ERROR) else e.message!!
                                    deleteAccountErrorResponse.postValue(errorMessage)
                                }
                            }
                        }
                        // Only the failure branch restores the original email and numbers.
                        // Otherwise the user held in userLiveData would keep the prefixed values
                        // after the request was rejected.
                        email = oldEmail
                        oldNumbers.forEach { (att, number) -> att.value = number }
                        progress.postValue(false)
                    }
                )
            )
        }
    }

    /**
     * Writes the new names and email straight onto the held user, then sends the full user through
     * operations.updateMe. Unlike deleteAccount, the fields are not rolled back if the request
     * fails.
     */
    fun updateMe(firstname: String, lastname: String, email: String, enableChangePassword: Boolean) = launch {
        progress.postValue(true)
        userLiveData.value?.run {
            this.firstname = firstname
            this.lastname = lastname
            this.email = email
            clearEmptyCustomAttributes()
            addresses.forEach {
                it.prepareAddressForSending()
            }
            val single = operations.updateMe(this)
            setDisposable(
                single.subscribe(
                    { user ->
                        user.attributes.firstOrNull { i -> i.code == CODE_NUMBER }.run {
                            phoneNumber = this?.value
                            userName = user.firstname
                            lastName = user.lastname
                            userLiveData.postValue(user)
                            addressesLiveData.postValue(user.addresses)
                            PreferencesManager.getInstance().setCustomer(user)

                            // When enableChangePassword is true, success leaves progress on and
                            // posts no completion event. Clearing progress is left to a later step
                            // such as changePassword, whose callbacks clear it.
                            if (!enableChangePassword) {
                                progress.postValue(false)
                                completeEditProfileResponse.postValue(true)
                            }
                        }
                    },
                    { e ->
                        if (e is ApiError) {
                            when (e.code) {
                                4 -> {
                                    PreferencesManager.getInstance().logout()
                                }
                                else -> {
                                    editProfileErrorResponse.postValue(e.message)
                                }
                            }
                        } else {
                            if (e.cause is ApiError) {
                                when ((e.cause as ApiError).code) {
                                    4 -> {
                                        PreferencesManager.getInstance().logout()
                                    }
                                    else -> {
                                        editProfileErrorResponse.postValue(e.message)
                                    }
                                }
                            } else {
                                if (isNetworkError(e)) {
                                    networkError.postValue(true)
                                } else {
                                    val errorMessage = if (e.message.isNullOrEmpty()) context.getString(R.string.UTILS_DEFAULT_ERROR) else e.message!!
                                    editProfileErrorResponse.postValue(errorMessage)
                                }
                            }
                        }
                        progress.postValue(false)
                    }
                )
            )
        }
    }

    /**
     * Sends the current and new password together with the user's mobile number. The number is an
     * empty string when the attribute is missing or its value is null.
     */
    fun changePassword(currentPassword: String, newPassword: String) = launch {
        // progress is set through value here, not postValue, so this must be called on the main
        // thread.
        progress.value = true
        userLiveData.value?.run {
            var phone = ""
            attributes.find { att -> att.code == CODE_NUMBER }?.run {
                phone = this.value ?: ""
            }

            val userChangePassword = UserChangePassword(currentPassword, newPassword, phone)
            val single = operations.changePassword(userChangePassword)
            setDisposable(
                single.subscribe(
                    {
                        progress.postValue(false)
                        // Forwards the Boolean from the server unchanged, so a false result is
                        // still delivered as a completion rather than as an error.
                        completeEditPasswordResponse.postValue(it)
                    },
                    {
                        if (it is ApiError) {
                            when (it.code) {
                                4 -> {
                                    PreferencesManager.getInstance().logout()
                                }
                                else -> {
                                    // An ApiError with any code other than 4, whether thrown
                                    // directly or as a cause, posts the outer exception's message.
                                    editPasswordErrorResponse.postValue(it.message)
                                }
                            }
                        } else {
                            if (it.cause is ApiError) {
                                when ((it.cause as ApiError).code) {
                                    4 -> {
                                        PreferencesManager.getInstance().logout()
                                    }
                                    else -> {
                                        editPasswordErrorResponse.postValue(it.message)
                                    }
                                }
                            } else {
                                if (isNetworkError(it)) {
                                    networkError.postValue(true)
                                } else {
                                    val errorMessage = if (it.message.isNullOrEmpty()) context.getString(R.string.UTILS_DEFAULT_ERROR) else it.message!!
                                    editPasswordErrorResponse.postValue(errorMessage)
                                }
                            }
                        }
                        progress.postValue(false)
                    }
                )
            )
        }
    }

    /**
     * Requests the order history but only toggles progress. The response's totalCount is read
     * without being stored, and no LiveData is updated.
     */
    fun getUserOrderHistory() = launch {
        progress.value = true
        val single = operations.userOrderHistory()
        setDisposable(
            single.subscribe(
                { ordersHistory ->
                    ordersHistory.totalCount
                    progress.postValue(false)
                },
                {
                    progress.postValue(false)
                }
            )
        )
    }

    /**
     * Posts the history on success and null on any failure, so observers receive a value in both
     * cases.
     */
    fun getOrderHistoryList() = launch {
        progress.value = true
        val single = operations.userOrderHistory()
        setDisposable(
            single.subscribe(
                { orderHistory ->
                    orderHistoryLiveData.postValue(orderHistory)
                    progress.postValue(false)
                },
                {
                    orderHistoryLiveData.postValue(null)
                    progress.postValue(false)
                }
            )
        )
    }

    /**
     * Logged-in users reload everything through getMe. Guests get the stored guest addresses
     * synchronously via value, which requires the main thread.
     */
    fun getAddresses(isForShipping: Boolean? = false) {
        if (PreferencesManager.getInstance().isLoggedUser()) {
            getMe(isForShipping)
        } else {
            addressesLiveData.value = PreferencesManager.getInstance().guestAddresses
        }
    }

    /**
     * Replaces the held user's address list in place with the given list and sends the user
     * through operations.addAddress. The !! means a user must already be loaded, or this throws.
     */
    fun updateAddresses(addresses: List<Address>) {
        progress.postValue(true)
        userLiveData.value!!.apply {
            this.addresses.clear()
            this.addresses.addAll(addresses)
            val single = operations.addAddress(this)
            setDisposable(
                single.subscribe(
                    { user ->
                        userLiveData.postValue(user)
                        progress.postValue(false)
                    },
                    { error ->
                        onError(error)
                    }
                )
            )
        }
    }

    /**
     * Logged-in users save through the server via addUserAddress. Guests save locally and are
     * given an email built from their telephone plus a fixed customer suffix.
     */
    fun addAddress(address: Address) {
        if (PreferencesManager.getInstance().isLoggedUser()) {
            addUserAddress(address)
        } else {
            address.email = "${address.telephone}.customer@shop.example"
            PreferencesManager.getInstance().addGuestAddress(address)
            addAddressSuccessLiveData.postValue(Unit)
            // Reloads the guest list from PreferencesManager after the add, so the LiveData
            // reflects whatever the stored list now holds.
            addressesLiveData.value = PreferencesManager.getInstance().guestAddresses
        }
    }

    /**
     * Only logged-in users can delete an address. For guests this call does nothing.
     */
    fun deleteAddress(addressId: Int) {
        if (PreferencesManager.getInstance().isLoggedUser()) {
            progress.value = true
            val single = operations.deleteAddress(addressId)
            setDisposable(
                single.subscribe(
                    {
                        // After deleting, clears the address form fields and reloads the user.
                        // getAddresses is called without arguments, so only addressesLiveData is
                        // refreshed and the shipping list is not.
                        resetUserAddressInfo()
                        getAddresses()
                        deleteAddressSuccessLiveData.postValue(Unit)
                        progress.postValue(false)
                    },
                    { error ->
                        onError(error)
                        progress.postValue(false)
                    }
                )
            )
        }
    }

    /**
     * Merges the new or edited address into the held user's list and saves the whole user through
     * updateMe. An existing address with the same id is removed and the new one is appended at the
     * end.
     */
    private fun addUserAddress(address: Address) {
        userLiveData.value?.apply {
            progress.postValue(true)
            var addressToDelete: Address? = null
            addresses.forEach {
                when (it.id) {
                    address.id -> {
                        it.prepareAddressForSending()
                        addressToDelete = it
                    }
                    else -> {
                        // If the new address is the default shipping address, every other address
                        // loses both its default shipping and default billing flags. For example,
                        // with addresses 1 and 2 and a new default address 2, address 1 loses both
                        // flags and the old address 2 is replaced.
                        if (address.defaultShipping) {
                            it.defaultShipping = false
                            it.defaultBilling = false
                            it.prepareAddressForSending()
                        } else {
                            it.prepareAddressForSending()
                        }
                    }
                }
            }
            // Removal happens after the loop because removing from addresses while forEach
            // iterates over it would break the iteration.
            addressToDelete?.run {
                addresses.remove(this)
            }

            address.prepareAddressForSending()
            addresses.add(address)
            clearEmptyCustomAttributes()

            // Any address whose addressString is blank has its street list replaced by the single
            // line "Unknown" before the user is sent.
            val oldAddresses = addresses.filter {
                it.addressString.trim().isEmpty()
            }
            oldAddresses.map { oldAddress ->
                oldAddress.street.clear()
                oldAddress.street.addAll(arrayListOf("Unknown"))
            }

            val single = operations.updateMe(this)
            setDisposable(
                single.subscribe(
                    {
                        resetUserAddressInfo()
                        getAddresses()
                        addAddressSuccessLiveData.postValue(Unit)
                        progress.postValue(false)
                    },
                    { error ->
                        onError(error)
                    }
                )
            )
        }
    }

    /**
     * Clears only addressNotes and company. The name and phone fields are refreshed by the next
     * user load.
     */
    fun resetUserAddressInfo() {
        addressNotes = null
        company = null
    }

    /**
     * Runs without launch or progress. Any update response from the server is posted to
     * showUpdateDialog.
     */
    fun checkAppUpdate() {
        val single = operations.checkAppUpdate()
        setDisposable(
            single.subscribe(
                {
                    showUpdateDialog.postValue(it)
                },
                { error ->
                    onError(error)
                }
            )
        )
    }

    /**
     * Uses the given token if it is non-empty, otherwise asks Firebase Messaging for the current
     * token. Any exception from fetching or sending ends the call with no further action.
     */
    fun sendFcmToken(fcmToken: String? = null) = launch {
        try {
            val myToken = if (!fcmToken.isNullOrEmpty()) {
                fcmToken
            } else {
                val messaging = Firebase.messaging
                // Turns on export of message delivery metrics to BigQuery before the token is
                // read.
                messaging.setDeliveryMetricsExportToBigQuery(true)
                messaging.token.await()
            }
            try {
                // The token is sent only when an access token is stored, so guests never register
                // a push token.
                val isLoggedUser = PreferencesManager.getInstance().token.accessToken
                if (!isLoggedUser.isNullOrEmpty() && !myToken.isNullOrEmpty()) {
                    val single = operations.sendFcmToken(myToken)
                    setDisposable(
                        single.subscribe(
                            {
                                // The token is saved as both the current and the old token only
                                // when the server echoes back the same token. Otherwise, and on
                                // any error, the stored token is cleared.
                                if (it != null && myToken == it.token) {
                                    PreferencesManager.getInstance().saveFcmToken(myToken)
                                    PreferencesManager.getInstance().saveOldFcmToken(myToken)
                                } else {
                                    PreferencesManager.getInstance().clearFcmToken()
                                }
                            },
                            {
                                PreferencesManager.getInstance().clearFcmToken()
                            }
                        )
                    )
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes the device's Firebase token before telling the server to drop it. Success and
     * failure both clear the stored token.
     */
    fun deleteFcmToken(accessToken: String) = launch {
        Firebase.messaging.deleteToken().await()
        val single = operations.deleteFcmToken(accessToken)
        setDisposable(
            single.subscribe(
                {
                    PreferencesManager.getInstance().clearFcmToken()
                },
                {
                    PreferencesManager.getInstance().clearFcmToken()
                }
            )
        )
    }

    /**
     * Same deletion as deleteFcmToken, but re-registers only on success. If newToken is null or
     * empty, sendFcmToken fetches a token from Firebase again after the deletion.
     */
    fun deleteThenSaveFcmToken(accessToken: String, newToken: String?) = launch {
        Firebase.messaging.deleteToken().await()
        val single = operations.deleteFcmToken(accessToken)
        setDisposable(
            single.subscribe(
                {
                    PreferencesManager.getInstance().clearFcmToken()
                    sendFcmToken(newToken)
                },
                {
                    PreferencesManager.getInstance().clearFcmToken()
                }
            )
        )
    }

    companion object {
        /**
         * Attribute code that identifies the mobile-number custom attribute. Profile loads,
         * account deletion and password changes all look it up by this code.
         */
        const val CODE_NUMBER = "mobilenumber"
    }

}
