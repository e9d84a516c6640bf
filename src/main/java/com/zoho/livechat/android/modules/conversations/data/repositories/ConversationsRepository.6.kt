/*
 * Finishes the start of a new chat or call once the server has answered. It updates local storage
 * and notifies listeners. For a call it reports either the queue state or the media credentials to
 * the start-call listener, then builds and syncs a call record. For a chat it loads the stored
 * record. It then writes ids, status, timing, queue details and extras to the conversation row
 * keyed by CONVID, marks the question message as sent and fires listener events. Shared state
 * includes the in-memory conversation attributes keyed by acknowledgement key, the live chat id
 * held in DeviceConfig and the content provider rows.
 */
package com.zoho.livechat.android.modules.conversations.data.repositories

import android.app.Application
import android.content.ContentValues
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.constants.UrlUtil
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.domain.entities.BrandComponent
import com.zoho.livechat.android.modules.calls.data.model.MediaResponse
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.commonpreferences.data.repositories.mappers.value
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.modules.conversations.domain.repositories.BaseConversationsRepository
import com.zoho.livechat.android.modules.messages.data.repository.mapper.toDomainEntity
import com.zoho.livechat.android.modules.messages.data.repository.mapper.toRoomEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.provider.ZohoLDContract
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ktx.fromJsonSafe
import com.zoho.salesiqembed.ktx.isNull
import com.zoho.salesiqembed.ktx.toIntOr
import com.zoho.salesiqembed.ktx.toIntOrZero
import com.zoho.salesiqembed.ktx.toLongOrZero
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData
import java.text.DecimalFormat
import kotlinx.coroutines.launch

/**
 * Repository that needs the Application for string resources, the package name and the content
 * resolver used to write conversation rows.
 */
class ConversationsRepository(
    private val application: Application,
) : BaseConversationsRepository {

    /**
     * Does nothing for a null response. Otherwise it mutates the chat record it resolves and emits
     * the "QUEUE_POSITION" and "CHAT_OPEN" events from it.
     */
    private suspend fun onNewChatSuccess(
        conversationResponse: ConversationResponse?,
        acknowledgementKey: String,
        isTriggeredChat: Boolean,
        questionEntity: Message?,
        zsiqavStartCallListener: ZSIQAVStartCallListener?
    ) {

        if (conversationResponse == null) {
            return
        }

        val chat: SalesIQChat?
        clearOngoingContextData(conversationResponse.acknowledgementKey)
        // Keeps the stored attributes but clears their last field
        getCommonPreferencesInMemoryDataSource().conversationAttributesList[acknowledgementKey]?.let {
            getCommonPreferencesInMemoryDataSource().conversationAttributesList.put(
                acknowledgementKey,
                it.copy(it.component1(), it.component2(), it.component3(), it.component4(), it.component5(), null)
            )
        }
        if (conversationResponse.type == ConversationResponse.Type.Call) {
            // A call counts as queued when the response has a queueType or its media operation is
            // Queue. In that case the listener gets a waiting state instead of credentials.
            if (conversationResponse.queueType != null || conversationResponse.mediaData?.operation == MediaResponse.Operation.Queue) {
                ZSIQAVCallHelper.updateUserData(
                    conversationResponse.id,
                    conversationResponse.mediaData?.mediaId
                )
                zsiqavStartCallListener?.updateCallWaitingState(
                    R.string.siq_call_in_queue_title,
                    DecimalFormat("00").format(conversationResponse.currentPosition.toIntOr(1)),
                    getCommonPreferencesLocalDataSource().getBoolean(PreferenceKey.CallsQueuePosition.value).data == true
                )
            } else {
                var mediaData: MediaResponse? = null
                // When mediaData is missing, mediaData stays null, so the listener gets onFailure
                // and the onSuccess block below is skipped. joinConversation runs only when a
                // chatId is also present.
                if (conversationResponse.mediaData != null) {
                    mediaData = conversationResponse.mediaData
                    conversationResponse.chatId?.let { joinConversation(it, conversationResponse.id) }
                } else {
                    zsiqavStartCallListener?.onFailure(
                        application.getString(R.string.call_state_failed)
                    )
                }
                zsiqavStartCallListener?.let { it1 ->
                    mediaData?.let {
                        it1.onSuccess(
                            ZSIQAVRtcpData(
                                getCommonPreferencesLocalDataSource().getChannel()?.callConfigurations?.appName
                                    ?: "",
                                MobilistenUtil.getAppLabel(),
                                application.packageName,
                                it.rtcpCredential?.clientOtp,
                                it.rtcpCredential?.conferenceKey,
                                it.rtcpCredential?.userId,
                                it.conversationId,
                                it.mediaId,
                                "",
                                it.recordingType,
                                false,
                                UrlUtil.getServiceUrl()!!
                            )
                        )
                    }
                }
            }
            // A fresh call record is built from the response ids and times, and the setters below
            // fill in the remaining fields.
            chat = SalesIQChat(
                acknowledgementKey,
                conversationResponse.chatId,
                conversationResponse.id,
                conversationResponse.lastModifiedTime.toLongOrZero(),
                1,
                SalesIQChat.Type.Call
            )
            chat.setDeptid(conversationResponse.department?.id)
            chat.setDepartmentName(conversationResponse.department?.name)
            // The media is copied by serializing the response's mediaData to JSON and parsing it
            // back as SalesIQChat.Media.
            chat.setMedia(
                getGson().fromJsonSafe(
                    getGson().toJson(conversationResponse.mediaData),
                    SalesIQChat.Media::class.java
                )
            )
            // toLongOrNull gives null for a missing or non-numeric start time, so no bogus time is
            // stored.
            chat.setChatLastInitiatedTime(conversationResponse.startTime?.toLongOrNull())
            chat.setQuestion(conversationResponse.question)
            chat.setLastmsgtime(conversationResponse.lastModifiedTime.toLongOrZero())
            chat.setExtras(
                getCommonPreferencesInMemoryDataSource().conversationAttributesList[acknowledgementKey]?.let {
                    SalesIQChat.Extras(
                        SalesIQChat.Extras.Attributes(
                            it.name,
                            it.additionalInfo,
                            it.encodedDisplayPicture,
                            it.customSecretFields
                        )
                    )
                }
            )
            CursorUtility.syncConversation(chat)
            // The question message is rewritten only when a visitor WMS id exists, because
            // toRoomEntity is given that id with a non-null assertion.
            if (questionEntity != null && getCommonPreferencesLocalDataSource().getVisitorWmsId() != null) {
                getMessagesLocalDataSource().updateMessage(
                    questionEntity.toRoomEntity(
                        getGson(),
                        getCommonPreferencesLocalDataSource().getVisitorWmsId()!!
                    )
                )
            }
        } else {
            // For chats the stored record is looked up by acknowledgement key. If none is found,
            // only the message updates below run before the method returns.
            chat = LiveChatUtil.getChatFromConvID(acknowledgementKey)
        }

        conversationResponse.chatStatus?.state?.let {
            // State 3 refreshes brand status for each enabled component. If neither chat nor calls
            // are enabled, an empty list is passed.
            if (it == 3) {
                getBrandRepository().syncStatus(
                    ArrayList<BrandComponent>()
                        .apply {
                            if (LiveChatUtil.isChatEnabled()) {
                                add(BrandComponent.Chat)
                            }
                            if (ZSIQAVCallHelper.isCallsEnabled()) {
                                add(BrandComponent.Call)
                            }
                        }
                )
            }
        }
        // Only a triggered chat that already has a chid drops its invite messages. The id update
        // and sync then run in a launched coroutine, so they can finish after this method returns.
        if (chat != null && chat.isTriggeredChat && chat.chid != null) {
            getMessagesLocalDataSource().deleteTriggerChatInviteMessagesIfAvailable(chat.convID)

            conversationResponse.chatId?.let {
                MobilistenCoroutine.applicationScope.launch {
                    getMessagesLocalDataSource().updateChatId(
                        null,
                        acknowledgementKey,
                        conversationResponse.id,
                        conversationResponse.chatId,
                        conversationResponse.wmsChatId
                    )
                    CursorUtility.syncConversation(chat)
                }
            }
        }

        // Message ids are updated even when chat is null, before the null check returns.
        getMessagesLocalDataSource().updateChatId(
            null,
            acknowledgementKey,
            conversationResponse.id,
            conversationResponse.chatId,
            conversationResponse.wmsChatId
        )

        getMessagesLocalDataSource().updateStatus(
            conversationResponse.id,
            Message.Type.Question,
            Message.Status.Sent
        )

        if (chat == null)
            return

        // Only columns with non-null response data are put, so columns that are left out keep
        // their stored values in the update below.
        val values = ContentValues()
        conversationResponse.department?.id?.let { values.put("DEPTID", it) }
        conversationResponse.referenceId?.let { values.put("VISITID", it) }
        conversationResponse.startTime?.let {
            values.put(
                "LAST_INITIATED_TIME",
                it
            )
        }
        conversationResponse.endTime?.let { values.put("END_TIME", it) }
        conversationResponse.missedTime?.let { values.put("MISSED_TIME", it) }
        // When lastModifiedTime is null, the current server time is stored as LMTIME instead.
        values.put(
            "LMTIME",
            conversationResponse.lastModifiedTime
                ?: LDChatConfig.getServerTime()
        )
        // Ids and status are written only if the response start time is newer than the latest
        // stored time for this chatId. For example, stored 1500 and start 2000 writes them, while
        // start 1500 only logs the fallback.
        if (conversationResponse.chatId != null && conversationResponse.startTime.toLongOrZero() > getConversationsLocalDataSource().getLatestConversationTime(
                conversationResponse.chatId!!
            ).data.toLongOrZero()
        ) {
            values.put("CHATID", conversationResponse.chatId)
            values.put("RCHATID", conversationResponse.wmsChatId)
            values.put("RCHATID", conversationResponse.wmsChatId)
            values.put("VISITORID", conversationResponse.id)

            // State 3 clears the attender, unread count, timers and queue columns, using empty
            // strings, 0, or -1 for queue position and times.
            if (conversationResponse.chatStatus?.state == 3) {
                MobilistenCoroutine.applicationScope.launch {
                    getBrandRepository().syncStatus(listOf(BrandComponent.Chat))
                }
                values.put("STATUS", 3)
                values.put("ATTENDER_ID", "")
                values.put("ATTENDER", "")
                values.put("ATTENDER_IMGKEY", "")
                values.put("ATTENDER_EMAIL", "")
                values.put("UNREAD_COUNT", 0)
                values.put("TIMER_START_TIME", 0)
                values.put("TIMER_END_TIME", 0)
                values.put("QUEUEPOSITION", -1)
                values.put("QUEUE_END_TIME", -1)
                values.put("QUEUE_START_TIME", -1)
                values.put("SHOW_QUEUE", 0)
            } else {
                // A triggered chat gets status 5 and any other chat gets 1.
                values.put(
                    "STATUS",
                    if (isTriggeredChat) 5 else 1
                )
            }
        } else {
            LiveChatUtil.log("NewConversationFallback")
        }

        // Calls take their waiting time from the channel's call configuration and chats from the
        // chat waiting time setting.
        val waitingTime: Int =
            if (conversationResponse.type == ConversationResponse.Type.Call)
                getCommonPreferencesLocalDataSource().getChannel()?.callConfigurations?.sdkWaitingTime
                    .toIntOrZero()
            else
                LiveChatUtil.getChatWaitingTime().toIntOrZero()

        // The waiting timer starts only for responses without a queueType and with a positive
        // waiting time. A waiting time of 0 starts no timer.
        if (conversationResponse.queueType.isNull() && waitingTime > 0) {
            values.put(
                "WAITING_TIMER_START_TIME",
                LDChatConfig.getServerTime()
            )
        }
        // The secret info is nulled on the chat object itself before serializing. The stored
        // EXTRAS and the chat later passed to listeners both lack it.
        chat.extras?.attributes?.secretInfo = null
        values.put("EXTRAS", getGson().toJson(chat.extras))
        // Exactly one conversation row is targeted, the one whose CONVID equals the
        // acknowledgement key.
        application.contentResolver?.update(
            ZohoLDContract.ChatConversation.contenturi,
            values,
            "CONVID=?",
            arrayOf(acknowledgementKey)
        )
        // If the open chat screen belongs to this chat's current chid, the live chat id is
        // re-registered under the response's chatId.
        if (DeviceConfig.getChatUILive() && DeviceConfig.getLiveChatID() == chat.chid) {
            DeviceConfig.setChatUILive(true, conversationResponse.chatId)
        }

        // Queued chats and calls store their queue details
        if (conversationResponse.queueType != null && (conversationResponse.module.equals(
                "chat_queue",
                true
            ) ||
                    conversationResponse.queueType.equals(
                        "chat",
                        true
                    ) ||
                    conversationResponse.queueType.equals(
                        "call",
                        true
                    )) || conversationResponse.mediaData?.operation == MediaResponse.Operation.Queue
        ) {
            // Queue details are persisted only when a chatId exists. The in-memory queue position
            // is set either way and falls back to -1.
            conversationResponse.chatId?.let {
                getConversationsLocalDataSource().updateChatQueueDetails(
                    it,
                    conversationResponse.currentPosition,
                    conversationResponse.averageResponseTime
                )
            }
            chat.setQueuePosition(conversationResponse.currentPosition.toIntOr(-1))
        }

        // The status check reads the chat object, not the values just written. For any status
        // other than 2, the ids are applied again and chid is replaced by the response's chatId,
        // which may be null.
        if (chat.status != 2) {
            getMessagesLocalDataSource().updateChatId(
                null,
                acknowledgementKey,
                conversationResponse.id,
                conversationResponse.chatId,
                conversationResponse.wmsChatId
            )
            chat.setChid(conversationResponse.chatId)
            getMessagesLocalDataSource().updateStatus(
                conversationResponse.id,
                Message.Type.Question,
                Message.Status.Sent
            )
        }

        // When only one chat is allowed, any pending trigger chat is removed.
        if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
            LiveChatUtil.deleteTriggerChat()
        }
        // The queue event fires only for calls with a positive position, so the -1 fallback never
        // triggers it.
        if (chat.type == SalesIQChat.Type.Call && chat.queuePosition > 0) {
            LiveChatUtil.triggerChatListener("QUEUE_POSITION", chat)
        }
        // The last stored message for the chatId is used when found. Otherwise the chat keeps its
        // current last message.
        chat.setLastMessage(
            conversationResponse.chatId?.let {
                getMessagesLocalDataSource().getLastMessageWithChatId(it).data
                    ?.toDomainEntity(application, getGson())
            } ?: chat.lastMessage
        )
        // "CHAT_OPEN" fires last, so listeners see the chat with every update above applied.
        LiveChatUtil.triggerChatListener("CHAT_OPEN", chat)
    }
}
