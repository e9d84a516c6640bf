/*
 * Mails a conversation transcript, reports a conversation as missed, and clears stored
 * ongoing-conversation context, backed by remote and local data sources plus shared preferences.
 * The missed-conversation call records its conversation ID in the shared SalesIQCache set for as
 * long as the request is pending. Both remote calls need a stored screen name, since a null one
 * throws. A companion helper resends a chat's pending or failed messages through the messages
 * repository.
 */
package com.zoho.livechat.android.modules.conversations.data.repositories

import android.app.Application
import com.google.gson.JsonArray
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.common.data.remote.responses.toSalesIQResult
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.commonpreferences.data.repositories.mappers.getValue
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.domain.repositories.BaseConversationsRepository
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.data.repository.mapper.toDomainEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.SalesIQCache

internal class ConversationsRepository (
    internal val application: Application,
) : BaseConversationsRepository {

    companion object {

        private var instance: ConversationsRepository? = null

        // Resends the chat's messages that are still sending or have failed, skipping questions.
        private suspend fun trySendingUnsentMessages(conversationsRepository: ConversationsRepository, conversationId: String, chat: SalesIQChat?) {
            // Nothing is resent unless both the chat and its visitor ID are non-null.
            chat?.visitorid?.let { visitorId ->
                conversationsRepository.messagesLocalDataSource.getMessagesByStatus(conversationId, chat.chid, listOf(Message.Status.Sending, Message.Status.Failure)).data
                    ?.toDomainEntity(conversationsRepository.application, conversationsRepository.gson)?.filter { messageDomainEntity -> messageDomainEntity.messageType != Message.Type.Question }?.forEach { messageDomainEntity ->
                    conversationsRepository.messagesLocalDataSource.updateStatus(messageDomainEntity.chatId, messageDomainEntity.id, Message.Status.Sending)
                    // Each message is first switched to Sending in local storage and then sent,
                    // one at a time in list order, because sendMessage is suspended and awaited
                    // before the next message.
                    conversationsRepository.messagesRepository.sendMessage(
                        conversationId,
                        messageDomainEntity.chatId,
                        visitorId,
                        messageDomainEntity.id,
                        null,
                        messageDomainEntity.content,
                        messageDomainEntity.messageType,
                        messageDomainEntity.attachment,
                        messageDomainEntity.extras,
                        messageDomainEntity.respondedMessage,
                        null,
                        retryType = MessagesRepository.RetryType.GeneralRetry
                    )
                }
            }
        }

    }

    /**
     * If the response is not a success, its error code is converted to an Int and passed to
     * handleError for this conversation. A missing error object falls back to code -1.
     */
    override suspend fun mailTranscript(conversationId: String): SalesIQResult<Unit> {
        return conversationsRemoteDataSource.mailTranscript(
            commonPreferencesLocalDataSource.screenName!!,
            conversationId,
            JsonArray().apply {
                // The visitor's stored email is the only entry in the recipient array.
                add(commonPreferencesLocalDataSource.getVisitorEmail())
            }
        ).also { salesIQResponse ->
            if (salesIQResponse.isSuccess().not()) {
                (salesIQResponse.error ?: SalesIQResponse.Error(errorResponse = SalesIQResponse.Error.ErrorResponse(SalesIQResponse.Error.ErrorResponse.Error(-1, "Error is null")))).code?.toInt()?.let { code ->
                    conversationsLocalDataSource.handleError(conversationId, code)
                }
            }
        }.toSalesIQResult()
    }

    override suspend fun missConversation(conversationId: String, isCancelledCall: Boolean): SalesIQResult<Unit> {
        // The ID is added to the shared set only if absent, so a repeated call does not add a
        // duplicate.
        SalesIQCache.instance.ongoingMissedConversationId.addIfAbsent(conversationId)
        // The response payload is replaced with Unit, so callers only learn whether the request
        // succeeded.
        return conversationsRemoteDataSource.missConversation(
            commonPreferencesLocalDataSource.screenName!!,
            conversationId,
            isCancelledCall
        ).copy(data = Unit).also {
            // Removal runs after any returned response, whether it succeeded or failed.
            SalesIQCache.instance.ongoingMissedConversationId.remove(conversationId)
        }.toSalesIQResult()
    }

    private fun clearOngoingContextData(key: String) {
        // Clearing happens only when the given key matches the stored acknowledgement key. For
        // example, key "abc" with "abc" stored removes all five entries, while any other key
        // leaves them untouched.
        if (key == commonPreferencesLocalDataSource.getString(PreferenceKey.OngoingConversationContextAcknowledgementKey.getValue()).data) {
            LiveChatUtil.log("Clearing Ongoing Context Data")
            commonPreferencesLocalDataSource.remove(PreferenceKey.OngoingConversationContextAcknowledgementKey.getValue())
            commonPreferencesLocalDataSource.remove(PreferenceKey.OngoingConversationContextRequestedMessages.getValue())
            commonPreferencesLocalDataSource.remove(PreferenceKey.OngoingConversationContextAppStatus.getValue())
            commonPreferencesLocalDataSource.remove(PreferenceKey.IsOngoingConversationContextAutoReplyOn.getValue())
            // The campaign-suggestions subscription flag is cleared along with the context
            // entries.
            commonPreferencesLocalDataSource.remove(PreferenceKey.IsCampaignSuggestionsSubscribed.getValue())
        }
    }

}
