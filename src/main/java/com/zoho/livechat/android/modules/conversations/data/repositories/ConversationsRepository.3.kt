/*
 * Opens a new chat or call conversation on the server for a visitor question that was queued
 * locally under an acknowledgement key. A single repository instance is created lazily under a
 * monitor, and the start routine runs inside a coroutine mutex shared with message handling, so
 * two starts cannot interleave. The routine waits for the WMS connection, then refuses to start if
 * an add-visit request is pending, if the chat for the key already has a visitor id, or if
 * required identifiers or question text are missing. Otherwise it builds the request from stored
 * preferences and trigger data, sends it, and hands a successful response to onNewChatSuccess;
 * failures mark the question as failed, notify the call listener and log debug info.
 */
package com.zoho.livechat.android.modules.conversations.data.repositories

import android.app.Application
import com.google.gson.JsonParser
import com.zoho.livechat.android.R
import com.zoho.livechat.android.comm.LiveChatAdapter
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.messaging.wms.common.WmsUtil
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.data.remote.entities.DebugInfo
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.toSalesIQResult
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.common.ui.entities.SalesIQError
import com.zoho.livechat.android.modules.commonpreferences.data.repositories.mappers.value
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.livechat.android.modules.conversations.domain.repositories.BaseConversationsRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.triggers.domain.entities.ActionType
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.salesiqembed.ktx.asJsonArraySafe
import com.zoho.salesiqembed.ktx.asJsonObjectSafe
import com.zoho.salesiqembed.ktx.asStringSafe
import com.zoho.salesiqembed.ktx.isNotNullAndEmpty
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import kotlinx.coroutines.sync.withLock

/**
 * The constructor is private, so instances come only from getInstance; the Application is kept for
 * looking up string resources.
 */
class ConversationsRepository private constructor(val application: Application): BaseConversationsRepository {

    companion object {
        /**
         * Monitor object guarding creation of the shared instance.
         */
        private val lock = Any()
        internal fun getInstance(application: Application): ConversationsRepository {
            synchronized(lock) {
                // Check and assignment both happen inside the synchronized block, so two threads
                // calling at once cannot each construct a repository; the first caller's instance
                // is stored and returned to every later caller.
                return instance ?: ConversationsRepository(application).also {
                    instance = it
                }
            }
        }
    }

    // Opens a new conversation while holding the shared conversation/message lock
    private suspend fun startConversationInternal(
        acknowledgementKey: String?,
        questionText: String?,
        departmentId: String?,
        conversationType: ConversationType,
        isTriggeredChat: Boolean,
        isBot: Boolean,
        attenderId: String?,
        attenderEmail: String?,
        pageTitle: String?,
        questionEntity: Message?,
        zsiqavStartCallListener: ZSIQAVStartCallListener?
    ): SalesIQResult<String> {
        // Everything below runs while holding the mutex, so the duplicate checks and the recording
        // of the ongoing request id happen together with respect to any other holder; the block's
        // value becomes this method's result.
        return MobilistenCoroutine.MutexLock.conversationAndMessage.withLock {
            // The wait for a connection status happens only when the connection is not already
            // live; the start fails only if both checks are false.
            if (LiveChatAdapter.isWmsConnectionLive().not() && WmsUtil.awaitForWmsConnectionStatus().not()) {
                LiveChatUtil.log("WmsConnection, onConversationStart, Wms connection failed")
                // The local question message stored under this key is marked as failed before
                // returning.
                messagesLocalDataSource.updateStatusWithAcknowledgementKey(acknowledgementKey, Message.Type.Question, Message.Status.Failure)
                zsiqavStartCallListener?.onFailure(application.getString(R.string.call_state_failed), "Wms connection failed")
                return@withLock SalesIQResult.failure(Throwable("WMS connection failed"))
            }

            val question: Message?
            val screenName = commonPreferencesLocalDataSource.screenName
            val visitorWmsId = commonPreferencesLocalDataSource.visitorWmsId
            val appId = commonPreferencesLocalDataSource.appId
            // A question passed in by the caller takes precedence; otherwise it is looked up by
            // the acknowledgement key.
            question = questionEntity ?: getQuestion(acknowledgementKey)
            // A non-null visitorid on this chat is treated below as proof that the conversation
            // was already opened.
            val chat = LiveChatUtil.getChatWithAnyId(acknowledgementKey)
            LiveChatUtil.log("DuplicateChatsTest ${SalesIQCache.getOnGoingAddVisitRequestId()} ${chat?.visitorid}")
            // Any one condition aborts. Text is needed from either the question or questionText:
            // with no question found and questionText "hi", that part of the check passes.
            if (SalesIQCache.getOnGoingAddVisitRequestId() != null || chat?.visitorid != null || screenName == null || visitorWmsId == null || appId == null || (question?.content == null && questionText == null)) {
                // Both ids appear in the message only when a visit request is pending and the chat
                // already has a visitor id; in every other case the message lists whichever
                // required values are null.
                val exception = if (SalesIQCache.getOnGoingAddVisitRequestId() != null && chat?.visitorid != null) {
                    "onGoingAddVisitRequestId: ${SalesIQCache.getOnGoingAddVisitRequestId()} ${chat.visitorid}"
                } else {
                    "The following variable(s) must not be null for open conversation Id $acknowledgementKey: ${getNullStrings(listOf(
                        screenName to "screenName",
                        visitorWmsId to "visitorWmsId",
                        question to "question",
                        appId to "appId",
                        question?.content to "questionMessage",
                        question?.id to "questionId"
                    ))}"
                }
                // Cleared on every abort path, so a stale pending marker does not also block the
                // next attempt at the check above.
                SalesIQCache.clearOnGoingAddVisitRequestId()
                when {
                    // An existing chat is not marked as failed; its unsent messages are retried
                    // and the duplicate attempt is only logged.
                    chat?.visitorid != null -> {
                        trySendingUnsentMessages(acknowledgementKey, chat)
                        logDebugApi(DebugInfo.TriedToCreateDuplicateConversation(exception))
                    }

                    else -> {
                        messagesLocalDataSource.updateStatusWithAcknowledgementKey(
                            acknowledgementKey,
                            Message.Type.Question,
                            Message.Status.Failure
                        )
                        logDebugApi(DebugInfo.InSufficientDataForOpenConversation(exception))
                    }
                }
                // The call listener hears of the failure on both abort branches.
                zsiqavStartCallListener?.onFailure("Call failed", "Call failed")
                // A duplicate returns a coded ConversationAlreadyCreated error, which callers can
                // tell apart from the plain failure for missing data.
                return@withLock if (chat?.visitorid != null) {
                    SalesIQResult.failure(
                        SalesIQResult.Error(
                            "Conversation already created",
                            SalesIQError.Conversations.ConversationAlreadyCreated.code
                        )
                    )
                } else {
                    SalesIQResult.failure(Throwable(exception))
                }
            }

            // The key is recorded as the ongoing new-conversation request before the network call
            // is made.
            SalesIQCache.setOnGoingNewConversationRequestId(acknowledgementKey)
            // Message text falls back to questionText, then to an empty string, and the message id
            // falls back to the current server time. A chat with a non-empty attenderEmail uses
            // that email, and any other case uses the stored operator email. An attender id is
            // sent only for triggered chats, and the waiting time comes from the chat or the call
            // setting according to the type.
            val startConversation = conversationsRemoteDataSource.startConversation(
                screenName,
                appId,
                visitorWmsId,
                question?.content ?: questionText.orEmpty(),
                acknowledgementKey,
                question?.id ?: LDChatConfig.getServerTime().toString(),
                departmentId,
                conversationType,
                commonPreferencesLocalDataSource.getBoolean(PreferenceKey.IsLoggerEnabled.value, true).data ?: true,
                isTriggeredChat,
                isBot,
                commonPreferencesLocalDataSource.sessionId,
                commonPreferencesLocalDataSource.getAVUID(),
                commonPreferencesLocalDataSource.getCVUID(),
                commonPreferencesLocalDataSource.visitorName,
                commonPreferencesLocalDataSource.visitorEmail,
                commonPreferencesLocalDataSource.visitorPhone,
                if(conversationType == ConversationType.Chat && attenderEmail.isNullOrEmpty().not()) attenderEmail else commonPreferencesInMemoryDataSource.chatOperatorEmail,
                if(conversationType == ConversationType.Chat && isTriggeredChat) attenderId else null,
                commonPreferencesLocalDataSource.zldp,
                commonPreferencesLocalDataSource.zldt,
                pageTitle,
                commonPreferencesInMemoryDataSource.visitorInfo.takeIf { it.isEmpty.not() },
                question?.respondedMessage?.let { gson.toJsonTree(it) },
                if(conversationType == ConversationType.Chat) commonPreferencesInMemoryDataSource.chatWaitingTime else commonPreferencesInMemoryDataSource.callWaitingTime,
                commonPreferencesInMemoryDataSource.siqVisitorLocation,
                commonPreferencesLocalDataSource.getBoolean("is_campaign_suggestions_subscribed", false).data,
                chat?.triggerData?.encryptedObject,
                // VTS params are sent as they are; otherwise the trigger params are normalised into the message format
                chat?.triggerData?.vtsParams?.let { JsonParser.parseString(it) } ?: chat?.triggerData?.params?.let { params ->
                    JsonParser.parseString(params).asJsonObjectSafe()?.apply {
                        // msg_list is renamed to msglist only when msglist is absent and msg_list
                        // is an array; the attender object's fields are then copied to the top
                        // level.
                        if (!has("msglist")) {
                            get("msg_list")?.asJsonArraySafe()?.let {
                                add("msglist", it)
                                remove("msg_list")
                            }
                        }
                        get("attender")?.asJsonObjectSafe()?.entrySet()?.forEach { (key, value) ->
                            add(key, value)
                        }
                        // A trigger delay is sent as a long under "time".
                        chat?.triggerData?.delay?.let {
                            addProperty("time", it.toLong())
                        }
                        // Bot triggers get bot routing fields; a non-empty string attender becomes
                        // the botid.
                        if (has("isBot")) {
                            get("attender").asStringSafe().takeIf { it.isNotNullAndEmpty() }?.let {
                                addProperty("botid", it)
                            }
                            addProperty("mode", "BOT_MESSAGE")
                            addProperty("module", "BOT_MESSAGE")
                            addProperty("lsid", commonPreferencesLocalDataSource.lsid)
                        } else {
                            // Only when there is no message does value get copied to both message
                            // and triggername before being removed.
                            if (!has("message") && has("value")) {
                                get("value")?.asStringSafe()?.let {
                                    addProperty("message", it)
                                    addProperty("triggername", it)
                                    remove("value")
                                }
                            }
                            get("sender_name")?.asStringSafe()?.let {
                                // sender_name is renamed to sendername.
                                addProperty("sendername", it)
                                remove("sender_name")
                            }
                        }
                    }
                },
                (chat?.convID?.let { commonPreferencesInMemoryDataSource.conversationAttributesList[it] } ?: commonPreferencesInMemoryDataSource.conversationAttributes)?.customSecretFields?.let {
                    // Attributes for this chat's convID take precedence over the global
                    // attributes; their secret fields are serialised with gson and re-parsed into
                    // a JSON object.
                    JsonParser.parseString(gson.toJson(it)).asJsonObjectSafe()
                },
                ZSIQAVCallHelper.isCallsSdkImplemented()
            )
            if (startConversation.isSuccess) {
                val conversationResponse: ConversationResponse? = startConversation.data
                if (chat?.triggerData?.actionType != null) {
                    // Stored encrypted visitor info for the trigger's action type is removed only
                    // when it equals the value sent with this chat; AccessedAnyPageOnApp and
                    // LandedOnApp keep theirs.
                    val encryptedVisitorInfo = triggersRepository.getEncryptedVisitorInfo(chat.triggerData?.actionType!!).data?.second
                    if (encryptedVisitorInfo != null &&
                        chat.triggerData?.encryptedObject == encryptedVisitorInfo &&
                        chat.triggerData?.actionType != null &&
                        chat.triggerData?.actionType != ActionType.AccessedAnyPageOnApp &&
                        chat.triggerData?.actionType != ActionType.LandedOnApp
                    ) {
                        triggersRepository.removeEncryptedVisitorInfo(chat.triggerData?.actionType!!)
                    }
                }
                // The debug info is chosen inside runCatching but logged after it, so a null
                // response or null id is still reported when onNewChatSuccess throws.
                var debugInfo: DebugInfo? = null
                runCatching {
                    debugInfo = when {
                        // onNewChatSuccess is still called when the response is null or has no id;
                        // these cases are only recorded for logging.
                        conversationResponse == null -> DebugInfo.OpenConversationNullResponse(
                            "The response of open conversation is null screen name: $screenName acknowledgement key: $acknowledgementKey"
                        )
                        conversationResponse.id == null -> DebugInfo.OpenConversationChatIdNull(
                            "The chat Id from response of open conversation is null screen name: $screenName acknowledgement key: $acknowledgementKey"
                        )
                        else -> null
                    }
                    onNewChatSuccess(conversationResponse, acknowledgementKey, isTriggeredChat, questionEntity, zsiqavStartCallListener)
                }.exceptionOrNull()?.let {
                    LiveChatUtil.log(it)
                    // An exception from handling the response is logged and does not change the
                    // returned result.
                    logDebugApi(DebugInfo.OpenConversationException(it.message, it.stackTraceToString()))
                }
                debugInfo?.let { logDebugApi(it) }
            } else {
                // When a failed result carries no error, a placeholder with code -1 is used so the
                // listener still receives a message.
                val errorInfo = startConversation.error ?: SalesIQResponse.Error(
                    errorResponse = SalesIQResponse.Error.ErrorResponse(
                        SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                    )
                )
                // Only audio conversations notify the listener on a remote failure.
                if (conversationType == ConversationType.Audio) {
                    zsiqavStartCallListener?.onFailure(errorInfo.message.orEmpty(), errorInfo.message.orEmpty())
                }
                // On a remote failure the local question is also marked as failed.
                messagesLocalDataSource.updateStatusWithAcknowledgementKey(acknowledgementKey, Message.Type.Question, Message.Status.Failure)
            }
            val rawResponse: ConversationResponse? = startConversation.data
            // The copy keeps the success or error state while replacing the data with just the
            // chat id, which is what callers receive.
            val salesIQResponse = startConversation.copy(data = rawResponse?.chatId)

            // Cleared again on every path that reaches the end of the routine, success or failure.
            SalesIQCache.clearOnGoingAddVisitRequestId()
            return@withLock salesIQResponse.toSalesIQResult()
        }
    }
}
