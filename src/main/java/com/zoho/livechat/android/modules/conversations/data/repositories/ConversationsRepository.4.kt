/*
 * Implements the joinConversation, updateConversation and leaveAsMissedConversation operations of
 * the singleton conversations repository, reading visitor state from the preference data sources
 * before calling the remote data source. Joining checks for required preference values and an
 * already-joined ID, calls the remote join, and on success records the ID in
 * commonPreferencesInMemoryDataSource. On failure it passes the error code to the local data
 * source. Updating only writes locally, under the shared conversationAndMessage mutex. Leaving a
 * message as missed looks up the latest reopen or question message and sends it with the visitor
 * details; SalesIQCache's ongoing add-visit request ID is cleared on every exit path.
 */
package com.zoho.livechat.android.modules.conversations.data.repositories

import android.app.Application
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.data.remote.entities.DebugInfo
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.toSalesIQResult
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse
import com.zoho.livechat.android.modules.conversations.domain.repositories.BaseConversationsRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.SalesIQCache
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

// This file holds the conversation update, join and leave-as-missed operations of the
// ConversationsRepository class. The rest of the class declares the members listed below,
// which these operations use:
//   private constructor(application: Application)
//   private val conversationsRemoteDataSource: ConversationsRemoteDataSource
//   private val conversationsLocalDataSource: ConversationsLocalDataSource
//   val commonPreferencesLocalDataSource: CommonPreferencesLocalDataSource
//   val messagesLocalDataSource: MessagesLocalDataSource
//   private val commonPreferencesInMemoryDataSource: CommonPreferencesInMemoryDataSource
//   private suspend fun handleLeaveMessage(conversationResponse: ConversationResponse)
//   private fun List<Pair<Any?, String>>.getNullStrings(): String
//   private suspend fun logDebugApi(debugInfo: DebugInfo)
internal class ConversationsRepository : BaseConversationsRepository {
    companion object {
        /**
         * @suppress
         */
        @JvmStatic
        private var instance: ConversationsRepository? = null
        /**
         * Monitor object for getInstance, so that concurrent first calls cannot build two
         * repositories.
         */
        private var lock: Any = Any()
        /**
         * @suppress
         */
        internal fun getInstance(application: Application): ConversationsRepository {
            // Only the first call's application is used; later calls return the cached instance
            // and ignore their argument.
            synchronized(lock) { return instance ?: ConversationsRepository(application).also { instance = it } }
        }
    }

    override suspend fun joinConversation(
        chatId: String,
        conversationId: String
    ): SalesIQResult<Unit> {
        val screenName = commonPreferencesLocalDataSource.getScreenName()
        val visitorWmsId = commonPreferencesLocalDataSource.getVisitorWmsId()
        val sessionId = commonPreferencesLocalDataSource.getSessionId()
        // A conversation already in the joined-ID collection is rejected before any network call,
        // so a duplicate join never reaches the server.
        val isJoined = commonPreferencesInMemoryDataSource.getJoinedConversationIds().contains(
            conversationId
        )

        if (screenName == null ||
            visitorWmsId == null ||
            sessionId == null ||
            isJoined
        ) {
            // isJoined is tested first, so an already-joined ID fails with this message even when
            // preference values are also null, and nothing is logged through logDebugApi.
            return if (isJoined) SalesIQResult.failure(Throwable("Conversation already joined (ID: $conversationId)")) else {
                // getNullStrings receives value-name pairs; the resulting text goes both to the
                // debug log and to the failure message.
                val nullStrings = listOf(Pair(screenName, "screenName"), Pair(visitorWmsId, "visitorWmsId"), Pair(sessionId, "sessionId")).getNullStrings()
                logDebugApi(
                    DebugInfo.InSufficientDataForJoinConversation(nullStrings)
                )
                SalesIQResult.failure(Throwable("The following variable(s) must not be null for /join: $nullStrings"))
            }
        }

        // The remote call receives conversationId in its chatId argument.
        val response = conversationsRemoteDataSource.joinConversation(
            screenName = screenName,
            chatId = conversationId,
            sessionId = sessionId,
            visitorId = visitorWmsId
        )
        if (response.isSuccess) {
            // The ID is recorded only on success, so a failed join can be attempted again.
            commonPreferencesInMemoryDataSource.getJoinedConversationIds().add(conversationId)
        }
        // When the response carries no error, a placeholder built with code -1 is used instead;
        // handleError runs only if the resulting code is non-null.
        if (!response.isSuccess) {
            (response.error ?: SalesIQResponse.Error(
                errorResponse = SalesIQResponse.Error.ErrorResponse(
                    SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")
                )
            )).code?.let { code ->
                conversationsLocalDataSource.handleError(conversationId, code)
            }
        }
        return response.toSalesIQResult()
    }

    override suspend fun updateConversation(
        chatId: String,
        unreadCount: Int?,
        timerStartTime: Long?,
        timerEndTime: Long?,
        extras: SalesIQChat.Extras?
    ): SalesIQResult<Unit> {
        // Holding the shared conversationAndMessage mutex keeps this local write from interleaving
        // with other code that takes the same lock.
        return MobilistenCoroutine.MutexLock.conversationAndMessage.withLock {
            conversationsLocalDataSource.updateConversation(
                chatId = chatId,
                unreadCount = unreadCount,
                timerStartTime = timerStartTime,
                timerEndTime = timerEndTime,
                extras = extras
            )
        }
    }

    override suspend fun leaveAsMissedConversation(
        chatId: String,
        acknowledgementKey: String,
        departmentId: String,
        message: String,
        pageTitle: String?,
        conversationType: ConversationType
    ): SalesIQResult<LeaveMessageResponse> {
        val screenName = commonPreferencesLocalDataSource.getScreenName()
        val visitorWmsId = commonPreferencesLocalDataSource.getVisitorWmsId()
        // The ReopenQuestion lookup is tried first; the Question lookup runs when its data is
        // null, its flow's first emission is null, or that list is empty. first() suspends until
        // each flow emits once.
        val lastQuestionOrReopenMessageIdForAddVisitor =
            messagesLocalDataSource.getMessages(
                acknowledgementKey = acknowledgementKey,
                chatId = chatId,
                type = Message.Type.ReopenQuestion
            ).data?.first()?.firstOrNull() ?: messagesLocalDataSource.getMessages(
                acknowledgementKey = acknowledgementKey,
                chatId = chatId,
                type = Message.Type.Question
            ).data?.first()?.firstOrNull()
        // An empty message ID is rejected along with a null one, because the request needs a real
        // ID.
        if (screenName == null ||
            visitorWmsId == null ||
            lastQuestionOrReopenMessageIdForAddVisitor?.messageId.isNullOrEmpty()
        ) {
            // Cleared here as on the success and failure paths, so a rejected request does not
            // leave the ongoing ID set.
            SalesIQCache.clearOnGoingAddVisitRequestId()
            return SalesIQResult.failure(Throwable("The following variable(s) must not be null for /leavemessage: ${listOf(Pair(screenName, "screenName"), Pair(visitorWmsId, "visitorWmsId"), Pair(lastQuestionOrReopenMessageIdForAddVisitor?.messageId, "messageId")).getNullStrings()}"))
        }
        val visitorName = commonPreferencesLocalDataSource.getVisitorName()
        val visitorEmail = commonPreferencesLocalDataSource.getVisitorEmail()
        val visitorPhone = commonPreferencesLocalDataSource.getVisitorPhone()
        val avUid = commonPreferencesLocalDataSource.getAVUID()
        val cvUid = commonPreferencesLocalDataSource.getCVUID()
        val zlDT = commonPreferencesLocalDataSource.getZldt()
        // Visitor info is sent only when it is non-empty; otherwise null is passed.
        val visitorInfo = commonPreferencesInMemoryDataSource.getVisitorInfo().takeIf { !it.isEmpty }
        // This stays null when the key was never stored, so an unset preference is not sent as
        // false.
        val isCampaignSuggestionsSubscribed =
            if (commonPreferencesLocalDataSource.contains("is_campaign_suggestions_subscribed").data == true) {
                commonPreferencesLocalDataSource.getBoolean(
                    "is_campaign_suggestions_subscribed",
                    false
                ).data
            } else null
        val response = conversationsRemoteDataSource.leaveAsMissedConversation(
            screenName = screenName,
            messageId = lastQuestionOrReopenMessageIdForAddVisitor?.messageId!!,
            visitorId = visitorWmsId,
            visitorName = visitorName,
            visitorEmail = visitorEmail,
            visitorPhone = visitorPhone,
            avUid = avUid,
            cvUid = cvUid,
            zlDT = zlDT,
            pageTitle = pageTitle,
            visitorInfo = visitorInfo,
            text = message,
            departmentId = departmentId,
            acknowledgementKey = acknowledgementKey,
            conversationType = conversationType,
            isCampaignSubscribed = isCampaignSuggestionsSubscribed
        )
        // Defaults to the caller's chatId and is replaced by the server's chatId when a successful
        // response carries data.
        var leaveMessageChatId = chatId
        if (response.isSuccess) {
            response.data?.let { conversationResponse ->
                handleLeaveMessage(conversationResponse)
                leaveMessageChatId = conversationResponse.chatId
            }
            // Cleared whether or not the response has data. Together with the next branch, every
            // remote call ends with the ID cleared.
            SalesIQCache.clearOnGoingAddVisitRequestId()
        }
        if (!response.isSuccess) {
            SalesIQCache.clearOnGoingAddVisitRequestId()
        }
        val leaveMessageResponse = LeaveMessageResponse(
            chatId = leaveMessageChatId,
            isSuccess = response.isSuccess
        )
        // A failure keeps the server's message and code when an error is present; otherwise a
        // generic Throwable is returned. LeaveMessageResponse is built either way, but only the
        // success result returns it.
        return if (response.isSuccess) SalesIQResult.success(
            leaveMessageResponse
        ) else (response.error?.let {
            SalesIQResult.failure(SalesIQResult.Error(it.message, it.code))
        } ?: SalesIQResult.failure(Throwable("Leave message failed and cause is null")))
    }
}
