/*
 * Manages chat conversations by combining in-memory and preference caches, a local conversation
 * store and raw database queries. One shared instance is created through getInstance under a lock.
 * clearConversationsExcept first reads chat and visitor ids with a raw query, then deletes every
 * conversation whose id is not in the given list. Draft, sync and conversation-time calls pass
 * straight through to the local data source. getFlowMessage builds the waiting text from
 * preferences or from a string resource.
 */
package com.zoho.livechat.android.modules.conversations.data.repositories

import android.app.Application
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.data.remote.entities.DebugInfo
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.domain.repositories.BaseConversationsRepository
import com.zoho.livechat.android.modules.conversations.domain.usecases.GetFlowMessageUseCase
import com.zoho.livechat.android.parser.DynamicVariableParser
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.salesiqembed.ktx.isGreaterThan
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.salesiqembed.ktx.isNull

internal class ConversationsRepository : BaseConversationsRepository {
    private val application: Application

    companion object {
        private var instance: ConversationsRepository? = null
        private var lock = Any()
        /**
         * The lock stops two threads from each creating an instance, and later calls return the
         * first instance without using their application argument.
         */
        internal fun getInstance(application: Application): ConversationsRepository {
            synchronized(lock) {
                return instance ?: ConversationsRepository(application).also {
                    instance = it
                }
            }
        }
    }

    /**
     * Collects the labels of pairs whose value is null or prints as empty, joined with commas and
     * ended with a period. For example, [(null,"name"),("x","mail"),("","phone")] gives "name,
     * phone." and a list with no such pairs gives ".".
     */
    private fun List<Pair<Any?, String>>.getNullStrings(): String {
        return filter { it.first.isNull() || it.first.toString().isEmpty() }
            .joinToString(", ") { it.second } + "."
    }

    /**
     * Sends the debug info only when a screen name is stored, and otherwise does nothing.
     */
    private suspend fun logDebugApi(debugInfo: DebugInfo) {
        takeIf { commonPreferencesLocalDataSource.screenName.isNotNull() }?.let {
            commonRemoteDataSource.logDebugInfo(commonPreferencesLocalDataSource.screenName!!, debugInfo)
        }
    }

    override fun clearCachedJoinedConversationIds(): SalesIQResult<Unit> {
        return SalesIQResult.success(commonPreferencesInMemoryDataSource.joinedConversationIds.clear())
    }

    override suspend fun clearConversationsExcept(availableConversationIds: List<String>): SalesIQResult<Boolean> {
        var success = false
        // An empty list means no conversation is kept, so one call deletes with no chat or visitor
        // id and the fixed status array.
        if (availableConversationIds.isEmpty()) {
            success = deleteConversations(
                null,
                null,
                true,
                arrayOf(1, 6, 5, 7)
            ) > 0
        } else {
            val existingConversationIds = arrayListOf<Pair<String, String>>()
            // Only rows whose STATUS is 2, 4 or 3 are read.
            getConversationIds(
                "SELECT CHATID, VISITORID FROM SIQ_CONVERSATIONS WHERE (STATUS = '2' OR STATUS = '4' OR STATUS = '3')",
                existingConversationIds
            )
            // Conversations that are still available are not deleted
            existingConversationIds.removeAll { availableConversationIds.contains(it.first) }

            val iterator = existingConversationIds.iterator()
            while (iterator.hasNext()) {
                val conversationIds = iterator.next()
                // deleteConversations is evaluated before `|| success`, so every remaining id is
                // still deleted after an earlier success. The result is true once any delete
                // removed at least one row.
                success = deleteConversations(
                    conversationIds.first,
                    conversationIds.second,
                    true,
                    emptyArray()
                ) > 0 || success
            }
        }
        return SalesIQResult.success(success)
    }

    private fun getConversationIds(query: String, existingConversationIds: ArrayList<Pair<String, String>>) {
        val cursor = CursorUtility.executeRawQuery(query)
        // Rows are appended to the caller's list, and an empty result leaves the list unchanged.
        // The cursor is closed either way.
        if (cursor.moveToFirst() && cursor.count.isGreaterThan(0)) {
            do {
                existingConversationIds.add(
                    Pair(
                        cursor.getString(cursor.getColumnIndexOrThrow("CHATID")),
                        cursor.getString(cursor.getColumnIndexOrThrow("VISITORID"))
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()
    }

    override suspend fun loadDraftWithAvailableInputData(chatId: String): SalesIQResult<Unit> {
        // Returns a failure without saving anything when there is no current form message or it
        // has no input card type.
        val type =
            commonPreferencesInMemoryDataSource.currentFormMessage?.meta?.inputCard?.type
                ?: return SalesIQResult.failure(Throwable("Form is null"))
        // The draft is saved from whatever input data is available for that card type.
        conversationsLocalDataSource.saveDraft(chatId, getAvailableFormInputData(type).data)
        return SalesIQResult.success()
    }

    override suspend fun saveDraftMessage(chatId: String, message: String?): SalesIQResult<Unit> {
        return conversationsLocalDataSource.saveDraft(chatId, message)
    }

    override suspend fun syncConversation(salesIQChat: SalesIQChat): SalesIQResult<Unit> {
        return conversationsLocalDataSource.sync(salesIQChat)
    }

    override fun getFlowMessage(chatId: String, type: GetFlowMessageUseCase.Type): SalesIQResult<String> {
        return when (type) {
            GetFlowMessageUseCase.Type.WaitingMessage -> {
                // A stored, non-empty waiting message is used, and dynamic variables are parsed
                // only when it contains '%'. For example, "Please wait" is returned as it is. A
                // null or empty message falls back to the string resource.
                SalesIQResult.success(
                    commonPreferencesLocalDataSource.waitingMessage?.takeIf { it.isNotEmpty() }
                        ?.let {
                            if (it.contains("%")) {
                                DynamicVariableParser.getParsedString(chatId, it)
                            } else {
                                it
                            }
                        }
                        ?: application.getString(R.string.livechat_operator_waiting_response)
                )
            }
        }
    }

    override fun getLatestConversationTime(chatId: String): SalesIQResult<Long> {
        return conversationsLocalDataSource.getLatestConversationTime(chatId)
    }

    override fun updateLatestConversationTime(chatId: String, time: Long): SalesIQResult<Unit> {
        return conversationsLocalDataSource.updateLatestConversationTime(chatId, time)
    }
}
