/*
 * Records a conversation as left or missed when the server reports a leave message, and hands out
 * one shared repository instance. handleLeaveMessage does all its work under the shared
 * conversation-and-message mutex. It first clears the ongoing context data and then gets or builds
 * the local chat record. Next it writes a MISSED_CHAT info message, links stored messages to the
 * server chat ids, updates the conversation row through the content resolver, and finally marks
 * the question as sent. getInstance creates the instance lazily under a monitor lock.
 */
package com.zoho.livechat.android.modules.conversations.data.repositories

import android.app.Application
import android.content.ContentValues
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.modules.conversations.domain.repositories.BaseConversationsRepository
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.data.remote.responses.MessageResponse
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.provider.ZohoLDContract
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.fromJsonSafe
import com.zoho.salesiqembed.ktx.toLongOrZero
import kotlinx.coroutines.sync.withLock

// This file is an excerpt of ConversationsRepository. It holds the companion lookup for the
// shared instance and the coroutine that handles a leave message for a conversation.
// Members used here that are declared in other parts:
//   private val gson: Gson
//   val messagesLocalDataSource: MessagesLocalDataSource
//   private val commonPreferencesInMemoryDataSource: CommonPreferencesInMemoryDataSource
//   private fun clearOngoingContextData(acknowledgementKey: String)
internal class ConversationsRepository private constructor(private val application: Application) :
    BaseConversationsRepository {

    private suspend fun handleLeaveMessage(conversationResponse: ConversationResponse) {
        // Holding this mutex stops other coroutines that take the same lock from interleaving
        // their conversation and message writes with these steps; withLock releases it even if an
        // exception escapes.
        MobilistenCoroutine.MutexLock.conversationAndMessage.withLock {
            clearOngoingContextData(conversationResponse.acknowledgementKey)
            // Call-type responses get a new SalesIQChat built from the response and synced to
            // storage, while all other types reuse the chat already stored under the
            // acknowledgement key.
            val conversation =
                if (conversationResponse.type == ConversationResponse.Type.Call) {
                    SalesIQChat(
                        conversationResponse.acknowledgementKey,
                        conversationResponse.chatId,
                        conversationResponse.id,
                        conversationResponse.lastModifiedTime.toLongOrZero(),
                        1,
                        SalesIQChat.Type.Call
                    ).apply {
                        deptid = conversationResponse.department?.id
                        departmentName = conversationResponse.department?.name
                        // A round trip through JSON turns the response's media object into the
                        // chat's Media type.
                        media = gson.fromJsonSafe(
                            gson.toJson(conversationResponse.mediaData),
                            SalesIQChat.Media::class.java
                        )
                        // toLongOrNull leaves this null when startTime is absent or not numeric.
                        chatLastInitiatedTime =
                            conversationResponse.startTime?.toLongOrNull()
                        question = conversationResponse.question
                        lastmsgtime = conversationResponse.lastModifiedTime.toLongOrZero()
                        // Extras are set only when the in-memory attribute list has an entry for
                        // this acknowledgement key; otherwise they stay null.
                        extras =
                            commonPreferencesInMemoryDataSource.conversationAttributesList[conversationResponse.acknowledgementKey]
                                ?.let {
                                    SalesIQChat.Extras(
                                        SalesIQChat.Extras.Attributes(
                                            it.name,
                                            it.additionalInfo,
                                            it.encodedDisplayPicture,
                                            it.customSecretFields,
                                        )
                                    )
                                }
                        // The newly built call chat is synced before the info message and row
                        // update below depend on it.
                        CursorUtility.syncConversation(this)
                    }
                } else {
                    LiveChatUtil.getChatFromConvID(conversationResponse.acknowledgementKey)
                }
            // If the lookup for a non-call conversation finds nothing, the block ends without
            // writing a message, a row or a status.
            conversation ?: return@withLock
            // Info message is placed slightly after the current server time
            val minutedLaterTime = LDChatConfig.getServerTime() + 700
            // The info message is written only when chatId is known. Its time is server time plus
            // 700, so a server time of 1000000 gives 1000700 for both the sort and display fields
            // of MessageEntity.Time.
            conversationResponse.chatId?.let {
                messagesLocalDataSource.updateMessage(
                    MessageEntity(
                        conversationResponse.acknowledgementKey,
                        conversationResponse.id,
                        it,
                        null,
                        null,
                        Message.Type.InfoMessage.stringValue,
                        Message.Status.Sent.ordinal,
                        minutedLaterTime.toString(),
                        "",
                        gson.toJson(
                            MessageResponse.Message(
                                null,
                                status = "MISSED_CHAT"
                            )
                        ),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        MessageEntity.Time(minutedLaterTime, minutedLaterTime, -1L)
                    ), true
                )
            }
            // Links the conversation's stored messages, found by acknowledgement key and visitor
            // id, to both chatId and wmsChatId; the first argument is passed as null.
            messagesLocalDataSource.updateChatId(
                null,
                conversationResponse.acknowledgementKey,
                conversationResponse.id,
                conversationResponse.chatId,
                conversationResponse.wmsChatId,
            )
            val values = ContentValues()
            values.put("CHATID", conversationResponse.chatId)
            values.put("RCHATID", conversationResponse.wmsChatId)
            // When lastModifiedTime is null, the current server time is used instead.
            values.put(
                "LMTIME",
                conversationResponse.lastModifiedTime
                    ?: LDChatConfig.getServerTime()
            )
            // Optional times are added only when present, because a ContentValues update changes
            // only the columns it contains, so existing values stay in place.
            conversationResponse.missedTime?.let {
                values.put("MISSED_TIME", conversationResponse.missedTime)
            }
            conversationResponse.startTime?.let {
                values.put("LAST_INITIATED_TIME", conversationResponse.startTime)
            }
            values.put("STATUS", 3)
            values.put("VISITORID", conversationResponse.id)
            values.put("CHATID", conversationResponse.chatId)
            values.put("VISITID", conversationResponse.referenceId)
            conversationResponse.endTime?.let {
                values.put("END_TIME", conversationResponse.endTime)
            }
            // The row is matched by the chat record's own chid, not the response's chatId, so a
            // chat found by the lookup is updated under its stored id.
            application.contentResolver?.update(
                ZohoLDContract.ChatConversation.contenturi, values, "CHATID=?", arrayOf(conversation.chid)
            )
            // Sets the visitor's Question message for this visitor id to Sent as the last step,
            // still under the lock.
            messagesLocalDataSource.updateStatus(
                conversationResponse.id, Message.Type.Question, Message.Status.Sent
            )
        }
    }

    companion object {
        /**
         * Both fields are read and written only inside synchronized(lock).
         */
        private var instance: ConversationsRepository? = null
        private var lock = Any()

        internal fun getInstance(application: Application): ConversationsRepository {
            return synchronized(lock) {
                // The first call builds the instance with its application, and every later call
                // returns that same instance and ignores the application it is given.
                instance ?: ConversationsRepository(application).also { instance = it }
            }
        }
    }
}
