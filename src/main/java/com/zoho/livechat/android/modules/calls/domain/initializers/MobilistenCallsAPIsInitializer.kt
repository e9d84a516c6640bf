/*
 * Sets up the calls contract at most once. If the helper has no contract yet, it asks the calls
 * library to initialize. On success it stores the contract in MobilistenCallsApisHelper and gives
 * it the application plus a shared API implementation; a failure is only logged.
 */
package com.zoho.livechat.android.modules.calls.domain.initializers

import android.app.Application

import com.zoho.livechat.android.modules.calls.domain.api.impl.MobilistenCallsApiImpl
import com.zoho.livechat.android.modules.calls.domain.api.impl.MobilistenCallsApisHelper
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenContract
import com.zoho.salesiq.mobilisten.calls.core.initializers.interfaces.MobilistenInitializerResult

object MobilistenCallsAPIsInitializer {

    /**
     * Created on first use and reused for every contract that is set up.
     */
    private val mobilistenCallsApiImpl by lazy { MobilistenCallsApiImpl() }

    fun initializeIfNot(application: Application) {

        // The contract is set only in onSuccess, so after a failure it stays null and a later call
        // retries initialization.
        if (MobilistenCallsApisHelper.contract != null) {
            return
        }

        com.zoho.salesiq.mobilisten.calls.core.initializers.MobilistenCallsInitializer.initialize(object : MobilistenInitializerResult<MobilistenContract> {

            override fun onSuccess(contract: MobilistenContract) {
                MobilistenCallsApisHelper.contract = contract
                contract.setApiInterface(application, mobilistenCallsApiImpl)
            }

            override fun onFailure(throwable: Throwable) {
                LiveChatUtil.log(throwable)
            }
        })

    }

}
