/*
 * Initializes the audio/video contract at most once. On a non-null result it keeps the contract,
 * passes it to ZSIQAVCallHelper and then creates the helper with the application and config.
 */
package com.zoho.livechat.android.modules.calls.domain.initializers

import android.app.Application

import com.zoho.commons.InitConfig
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.zsiqcore.av.contracts.ZSIQAVContract
import com.zoho.zsiqcore.av.contracts.ZSIQAVInitializer

object MobilistenCallsInitializer {

    private var contract: ZSIQAVContract? = null

    fun initializeIfNot(application: Application, initConfig: InitConfig?) {

        if (contract != null) {
            return
        }

        ZSIQAVInitializer.init { contract ->
            if (contract != null) {
                this.contract = contract
                ZSIQAVCallHelper.initializeContract(contract)
                ZSIQAVCallHelper.create(application, initConfig)
            }
        }
    }
}
