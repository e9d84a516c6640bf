/*
 * Acts as the conversations repository, reached through one process-wide instance. It deletes
 * conversation rows through a content provider, looks up stored question messages and reads
 * visitor and chat-component preferences. Data sources and peer repositories are built lazily on
 * first use, while Gson and the in-memory preference source are fetched again on every access.
 * Conversation removal deletes rows through the application's ContentResolver and then clears
 * matching messages through MessagesRepository, so conversation ids must be gathered before the
 * rows go. The preference and form-input calls wrap their outcome in SalesIQResult and log any
 * captured exception instead of throwing it.
 */
package com.zoho.livechat.android.modules.conversations.data.repositories

import android.app.Application
import com.google.gson.Gson
import com.zoho.livechat.android.modules.brand.data.repositories.BrandRepository
import com.zoho.livechat.android.modules.common.DataModule
import com.zoho.livechat.android.modules.common.data.remote.CommonRemoteDataSource
import com.zoho.livechat.android.modules.common.domain.entities.Form.Message.Meta.InputCard.Type
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.common.result.toSalesIQResult
import com.zoho.livechat.android.modules.commonpreferences.data.inmemory.CommonPreferencesInMemoryDataSource
import com.zoho.livechat.android.modules.commonpreferences.data.local.CommonPreferencesLocalDataSource
import com.zoho.livechat.android.modules.commonpreferences.data.repositories.mappers.getValue
import com.zoho.livechat.android.modules.commonpreferences.domain.entities.PreferenceKey
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.modules.conversations.data.remote.ConversationsRemoteDataSource
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.livechat.android.modules.conversations.domain.repositories.BaseConversationsRepository
import com.zoho.livechat.android.modules.messages.data.local.MessagesLocalDataSource
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.data.repository.mapper.toDomainEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.triggers.data.TriggersRepository
import com.zoho.livechat.android.provider.ZohoLDContract
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNull
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import kotlinx.coroutines.flow.first

internal class ConversationsRepository private constructor(
    private val application: Application
) : BaseConversationsRepository {
    /**
     * Each collaborator is created only when first touched; those built with getInstance share the
     * application-wide instances of their own classes.
     */
    private val conversationsRemoteDataSource: ConversationsRemoteDataSource by lazy { ConversationsRemoteDataSource() }
    private val commonRemoteDataSource: CommonRemoteDataSource by lazy { CommonRemoteDataSource() }
    private val brandRepository: BrandRepository by lazy { BrandRepository.getInstance(application = application) }

    private val conversationsLocalDataSource: ConversationsLocalDataSource by lazy { ConversationsLocalDataSource() }
    private val commonPreferencesLocalDataSource: CommonPreferencesLocalDataSource by lazy { CommonPreferencesLocalDataSource.getInstance(application = application) }
    private val messagesLocalDataSource: MessagesLocalDataSource by lazy { MessagesLocalDataSource() }
    private val messagesRepository: MessagesRepository by lazy { MessagesRepository.getInstance(application = application) }
    private val triggersRepository: TriggersRepository by lazy { TriggersRepository.getInstance(application) }
    /**
     * Read from DataModule on every access rather than cached in this class.
     */
    private val gson: Gson
        get() = DataModule.getGson()
    private val commonPreferencesInMemoryDataSource: CommonPreferencesInMemoryDataSource
        get() = CommonPreferencesInMemoryDataSource.getInstance()

    /**
     * Deletes conversation rows, keeping those whose STATUS is in exceptionalStatusList and
     * narrowing to chatId or visitorId when either is given, then optionally deletes their
     * messages; returns the provider's deleted-row count.
     */
    private suspend fun deleteConversations(
            chatId: String?,
            visitorId: String?,
            deleteConversationsAndMessages: Boolean,
            exceptionalStatusList: Array<Int>
    ): Int {
        val conversationList = ArrayList<Pair<String, String?>>()
        // Collect the ids of conversations outside the skipped statuses so their messages can be removed too
        if (deleteConversationsAndMessages && chatId.isNull() && visitorId.isNull()) {
            // The statuses here are fixed and independent of exceptionalStatusList; the lookup has
            // to run before the delete because the rows are gone afterwards.
            val query = "SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS != '1' AND STATUS != '5' AND STATUS != '6' AND STATUS != '7')"
            getConversationIds(query, conversationList)
        }

        // The status clause joins its placeholders with AND and is followed by " AND " only when
        // an id filter comes next; when both ids are given they are matched with OR. Example:
        // statuses [3, 4], chatId "c1" and visitorId null give "(STATUS!=? AND STATUS!=?) AND
        // (CHATID =?)" with arguments ["3", "4", "c1"].
        val count = application.contentResolver.delete(ZohoLDContract.ChatConversation.contenturi,
                "${if (exceptionalStatusList.isEmpty()) "" else "(${exceptionalStatusList.joinToString(" AND ") { "STATUS!=?" }})" + if (chatId.isNotNull() || visitorId.isNotNull()) " AND " else ""}" +
                        "${if (chatId.isNotNull() && visitorId.isNotNull()) "(CHATID =? OR VISITORID =? )" else if (chatId.isNotNull()) "(CHATID =?)" else if (visitorId.isNotNull()) "(VISITORID =?)" else ""}",
                if (exceptionalStatusList.isNotEmpty() && chatId.isNull() && visitorId.isNull()) {
                    exceptionalStatusList.map { it.toString() }.toTypedArray()
                } else if (chatId != null && visitorId != null && exceptionalStatusList.isNotEmpty()) {
                    (exceptionalStatusList.map { it.toString() } + chatId + visitorId).toTypedArray()
                } else {
                    // Reached when the status list is empty and both ids are given, or when
                    // exactly one id is set; with no statuses and no ids the selection is an empty
                    // string and the arguments are null.
                    if (chatId != null && visitorId != null) arrayOf(chatId, visitorId) else if (chatId != null) (exceptionalStatusList.map { it.toString() } + chatId).toTypedArray() else if (visitorId != null) (exceptionalStatusList.map { it.toString() } + visitorId).toTypedArray() else null
                }
        )
        if (deleteConversationsAndMessages) {
            if (chatId.isNotNull() || visitorId.isNotNull()) {
                // With explicit ids, messages are removed only for a non-null chatId, so a call
                // that passes only visitorId leaves messages in place.
                chatId?.let { messagesRepository.deleteMessages(chatId = it, visitorId = visitorId) }
            } else {
                // Each pair gathered before the row delete drives its own message delete.
                conversationList.forEach { (chatId, visitorId) -> chatId?.let { messagesRepository.deleteMessages(chatId = it, visitorId = visitorId) } }
            }
        }
        return count
    }

    /**
     * Finds the stored question message for an acknowledgement key and optional chat id. On
     * success it takes the first list the flow emits and maps its first entry to the domain type,
     * returning null when that list is empty.
     */
    suspend fun getQuestion(acknowledgementKey: String, chatId: String?): Message? {
        val questionEntity = messagesLocalDataSource.getMessages(acknowledgementKey = acknowledgementKey, chatId = chatId, type = Message.Type.Question)

        return if (questionEntity.isSuccess()) {
            questionEntity.data.first().firstOrNull()?.toDomainEntity(application = application, gson = gson)
        } else {
            // On failure the result's own data is returned through an unchecked cast.
            @Suppress("UNCHECKED_CAST")
            (questionEntity as SalesIQResult<Message?>).data
        }
    }

    override suspend fun startConversation(
            acknowledgementKey: String,
            question: String?,
            departmentId: String,
            conversationType: ConversationType,
            isTriggeredChat: Boolean,
            isBot: Boolean,
            pageTitle: String?,
            attenderEmail: String?,
            attenderId: String?,
            questionEntity: Message?,
            zsiqavStartCallListener: ZSIQAVStartCallListener?
    ): SalesIQResult<Unit> {
        // Delegates to startConversationInternal and maps its payload to Unit, so callers learn
        // only whether the start succeeded.
        return startConversationInternal(
            acknowledgementKey,
            question,
            departmentId,
            conversationType,
            isTriggeredChat,
            isBot,
            attenderId,
            attenderEmail,
            pageTitle,
            questionEntity,
            zsiqavStartCallListener
        ).map { Unit }
    }

    /**
     * Prefills a form field from stored visitor details: name, email and phone come from local
     * preferences, and any other field type yields null.
     */
    override fun getAvailableFormInputData(fieldType: Type): SalesIQResult<String?> {
        val inputData = when (fieldType) {
            Type.VisitorName -> {
                // A name that LiveChatUtil classifies as anonymous is treated as absent, so the
                // field is not prefilled.
                commonPreferencesLocalDataSource.getVisitorName().let { if (LiveChatUtil.isAnnonVisitorbyName(it)) null else it }
            }
            Type.VisitorEmail -> commonPreferencesLocalDataSource.getVisitorEmail()
            Type.VisitorPhone -> commonPreferencesLocalDataSource.getVisitorPhone()
            else -> {
                null
            }
        }
        val result = runCatching { inputData }
        result.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        return result.toSalesIQResult()
    }

    /**
     * Looks up the in-memory flag by the key's string value and falls back to defaultValue when
     * none is stored. For example, an unset key with defaultValue true yields a successful result
     * holding true. Any exception is logged and carried in the returned result.
     */
    override fun getChatComponentPreference(preferenceKey: PreferenceKey, defaultValue: Boolean): SalesIQResult<Boolean> {
        val result = runCatching {
            commonPreferencesInMemoryDataSource.getChatComponentPreference(preferenceKey = preferenceKey.getValue()) ?: defaultValue
        }
        result.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        return result.toSalesIQResult()
    }

    /**
     * Writes the flag through the in-memory source; any exception is logged and returned as a
     * failed result.
     */
    override fun updateChatComponentPreference(preferenceKey: PreferenceKey, value: Boolean): SalesIQResult<Unit> {
        val result = runCatching {
            commonPreferencesInMemoryDataSource.setChatComponentPreference(preferenceKey = preferenceKey.getValue(), value = value)
        }
        result.exceptionOrNull()?.let { LiveChatUtil.log(it) }
        return result.toSalesIQResult()
    }

    companion object {
        private var instance: ConversationsRepository? = null

        private var lock = Any()

        /**
         * Creates the repository once while holding lock, so concurrent first calls share a single
         * instance; the Application from the first caller is the one kept.
         */
        internal fun getInstance(application: Application): ConversationsRepository {
            return synchronized(lock) {
                instance ?: ConversationsRepository(application).also { instance = it }
            }
        }
    }
}
