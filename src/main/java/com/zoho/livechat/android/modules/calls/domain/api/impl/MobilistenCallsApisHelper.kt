/*
 * Forwards queue-position and call-status updates to the MobilistenContract stored in contract.
 * While contract is null, updates are dropped. Call-status updates are compared with the last pair
 * seen, so repeating an identical pair does not notify again.
 */
package com.zoho.livechat.android.modules.calls.domain.api.impl

import com.zoho.salesiq.mobilisten.calls.core.contracts.MobilistenContract
import com.zoho.zsiqcore.av.model.enumTypes.CallAction
import com.zoho.zsiqcore.av.model.enumTypes.CallState

import kotlin.jvm.JvmStatic

object MobilistenCallsApisHelper {

    private var previousCallState: CallState? = null
    private var previousCallAction: CallAction? = null

    var contract: MobilistenContract? = null

    @JvmStatic
    fun updateQueuePositionChanged(conversationId: String, position: Int) {
        contract?.run {
            onQueuePositionChanged(conversationId, position)
        }
    }

    @JvmStatic
    fun updateCallStateChange(callState: CallState?, callAction: CallAction?) {
        // Notify only when the state or action actually changes
        if (previousCallState == callState && previousCallAction == callAction) {
            return
        }

        // Recorded even when contract is null, so a change seen before the contract is set is not
        // resent once it arrives.
        previousCallState = callState
        previousCallAction = callAction

        contract?.run {
            onCallStatusChanged(callState, callAction)
        }
    }
}
