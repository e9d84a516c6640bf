package com.zoho.livechat.android.modules.common.ui.utils

import android.app.Application

import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.modules.brand.data.repositories.BrandRepository
import com.zoho.livechat.android.modules.brand.domain.usecases.ClearFormUseCase
import com.zoho.livechat.android.modules.brand.domain.usecases.GetCurrentFormMessageUseCase
import com.zoho.livechat.android.modules.brand.domain.usecases.GetFormUseCase
import com.zoho.livechat.android.modules.brand.domain.usecases.GetIsFormEmptyUseCase
import com.zoho.livechat.android.modules.brand.domain.usecases.GetIsFormSyncedUseCase
import com.zoho.livechat.android.modules.brand.domain.usecases.SyncFormUseCase
import com.zoho.livechat.android.modules.common.domain.entities.AppStatus
import com.zoho.livechat.android.modules.common.domain.entities.Form
import com.zoho.livechat.android.modules.commonpreferences.data.repositories.CommonPreferencesRepository
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.SalesIQDomainCustomUriScheme
import com.zoho.livechat.android.modules.commonpreferences.domain.ktx.toRegexPattern
import com.zoho.livechat.android.modules.commonpreferences.domain.usecases.GetChannelDataUseCase
import com.zoho.livechat.android.modules.commonpreferences.domain.usecases.GetDataIntentFilterUseCase
import com.zoho.livechat.android.modules.commonpreferences.domain.usecases.UpdateCustomUriSchemeUseCase
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.deeplinking.models.SalesIQUriScheme
import com.zoho.salesiqembed.ktx.orFalse
import com.zoho.salesiqembed.ktx.orTrue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object CommonUtil {

    // Dependencies
    private val application by lazy(applicationInitializer)
    /**
     * Each dependency is built on first access by a synchronized lazy, so loading CommonUtil alone
     * creates no repositories or use cases.
     */
    private val brandRepository by lazy(brandRepositoryInitializer)
    private val commonPreferencesRepository by lazy(commonPreferencesRepositoryInitializer)

    // Common Usecases
    private val updateCustomUriSchemeUseCase by lazy(updateCustomUriSchemeUseCaseInitializer)
    private val dataIntentFilterUseCase by lazy(dataIntentFilterUseCaseInitializer)
    private val channelDataUseCase by lazy(channelDataUseCaseInitializer)

    // Form Usecases
    private val syncFormUseCase by lazy(syncFormUseCaseInitializer)
    private val clearFormUseCase by lazy (clearFormUseCaseInitializer)
    private val getFormUseCase by lazy (getFormUseCaseInitializer)
    private val currentFormMessageUseCase by lazy (currentFormMessageUseCaseInitializer)
    private val isFormSyncedUseCase by lazy (isFormSyncedUseCaseInitializer)
    private val isFormEmptyUseCase by lazy (isFormEmptyUseCaseInitializer)


    /**
     * Read on every access instead of being stored, so each launch uses the scope
     * MobilistenCoroutine currently exposes.
     */
    private val appScope
        get() = MobilistenCoroutine.applicationScope

    /**
     * Function to get the object of the current [Channel].
     * @return [Channel] object.
     */
    @JvmStatic
    fun getChannel() : Channel? {
        // Null when the use case yields no channel data.
        return channelDataUseCase().data
    }

    /**
     * Function to get the current active [Form].
     * @param [appStatus] The app status. Can be chosen from one of the values in [AppStatus]
     * @return [Form] object.
     */
    @JvmStatic
    fun getForm(appStatus: AppStatus) : Form? {
        // Null when no form is available for the given appStatus.
        return getFormUseCase(appStatus = appStatus).data
    }

    /**
     * The current active [Form.Message] in the existing [Form].
     */
    @JvmStatic
    val currentFormMessage: Form.Message?
        get() = currentFormMessageUseCase().data

    /**
     * Function to clear the current [Form.Message].
     * @param [onComplete] The callback to invoke when clearing operations are finished. Pass `null` to skip the callback. Defaults to `null`.
     */
    @JvmStatic
    @JvmOverloads
    fun clearCurrentFormMessage(onComplete : (() -> Unit)? = null) {
        // Returns before clearing finishes; onComplete runs inside the launched coroutine after
        // currentMessage() returns, on whatever dispatcher applicationScope uses, not necessarily
        // the caller's thread.
        appScope.launch {
            clearFormUseCase.currentMessage()
            onComplete?.invoke()
        }
    }

    /**
     * Function to sync the forms if existing.
     * @param [clearContext] Clear-context flag passed to the sync. Default value is `false`.
     * @param [appStatus] The app status.
     * @param [onComplete] The callback to invoke when syncing operations are completed. Passing `null` is allowed; defaults to `null`.
     */
    @JvmStatic
    @JvmOverloads
    fun syncForms(clearContext: Boolean = false, appStatus: AppStatus, onComplete : (() -> Unit)? = null) {
        // Work runs asynchronously on the application scope, so the sync is not tied to any
        // screen's lifecycle and continues after the caller returns.
        appScope.launch {
            val result = syncFormUseCase(clearContext, null, appStatus)
            // Invoked once the sync call returns, whatever its outcome, so onComplete signals
            // completion rather than success.
            onComplete?.invoke()
        }
    }

    /**
     * Function to check whether the form is empty.
     * @param [appStatus] The app status.
     * @param [acknowledgementKey] An optional acknowledgement key.
     * @param [departmentId] The department ID.
     * @param [isTriggeredChat] Indicates whether the chat is triggered.
     * @return `true` if the form is empty or unknown, otherwise `false`.
     */
    @JvmStatic
    fun isFormEmpty(appStatus: AppStatus, acknowledgementKey: String?, departmentId: String?, isTriggeredChat: Boolean): Boolean {
        // A null result from the use case counts as an empty form, so callers fall back to the
        // empty-form path when the state is unknown.
        return isFormEmptyUseCase(appStatus = appStatus, acknowledgementKey = acknowledgementKey, departmentId = departmentId, isTriggeredChat = isTriggeredChat).data.orTrue()
    }

    /**
     * Function to check whether the form is synced.
     * @param [appStatus] The app status.
     * @return `true` if the form is synced, otherwise `false`.
     */
    @JvmStatic
    fun isFormSynced(appStatus: AppStatus): Boolean {
        // A null result counts as not synced; only an explicit true from the use case reports a
        // synced form.
        return isFormSyncedUseCase(appStatus = appStatus).data.orFalse()
    }

    /**
     * Updates the stored data intent filter with a custom scheme domain filter.
     *
     * This function maps the provided [SalesIQUriScheme] to a [SalesIQDomainCustomUriScheme]
     * domain model and passes it to the configured
     * [com.zoho.livechat.android.modules.commonpreferences.domain.usecases.UpdateCustomUriSchemeUseCase].
     *
     * @param [salesIQDataIntentFilter] The custom URI scheme configuration containing the
     * scheme, hosts, and paths.
     */
    @JvmStatic
    fun updateDataIntentFilter(salesIQDataIntentFilter: SalesIQUriScheme) {
        // The filter is passed in its domain form; the use case never receives the
        // SalesIQUriScheme itself.
        updateCustomUriSchemeUseCase(salesIQDataIntentFilter.domainCustomUriScheme())
    }

    /**
     * Retrieves the currently stored SalesIQ data intent filter.
     *
     * @return The current SalesIQ data intent filter.
     */
    @JvmStatic
    fun getDataIntentFilter(): SalesIQDomainCustomUriScheme? {
        return dataIntentFilterUseCase().data
    }

    /**
     * Builds a regular expression pattern for custom URI scheme matching from the stored data intent filter.
     *
     * @return The generated [String] representing the custom URI scheme pattern, or `null` if no filter is stored.
     */
    @JvmStatic
    fun getCustomUriRegexPattern(): String?{
        // Null when no filter is stored; the regex is only built from a stored filter.
        return dataIntentFilterUseCase().data?.toRegexPattern()
    }

    /**
     * Field-for-field mapping from the public scheme model to the domain model used by the
     * preferences layer.
     */
    private fun SalesIQUriScheme.domainCustomUriScheme() =
        SalesIQDomainCustomUriScheme(
            scheme = scheme,
            hosts = hosts,
            paths = paths
        )
}
