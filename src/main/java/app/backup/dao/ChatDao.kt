package app.backup.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.ChatType
import com.cynelin.peristance.room.entity.MessageProvider

@Dao
interface ChatDao {

    /**
     * Sets the chat's group id.
     */
    @Query("UPDATE chat SET chat_group_id = :groupId WHERE id = :id")
    suspend fun updateChatGroupId(id: String, groupId: String)

    @Query("SELECT * FROM chat WHERE id =:id")
    suspend fun getChatById(id: String): Chat?


    @Transaction
    @Query("""
        SELECT chat.* , MAX(message.timestamp) FROM chat LEFT JOIN message ON chat.id = message.chat_id
        WHERE chat.message_provider IN (:providers)
        GROUP BY chat.id
        ORDER BY message.timestamp DESC
    """)
    /**
     * Hidden chats are included here. Chats are ordered by their latest message, newest first; a
     * chat without messages has a null timestamp and sorts after every chat that has one.
     */
    suspend fun getChatsByProviderSet(providers: List<MessageProvider>): List<Chat>


    /**
     * Runs in a transaction and writes through updateChat.
     */
    @Transaction
    suspend fun insertChat(chat: Chat) {
        updateChat(chat)
    }

    /**
     * Inserts the chat; REPLACE deletes a row with the same id first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateChat(chat: Chat)

    /**
     * Rewrites every column of the chat with the same id.
     */
    @Update
    suspend fun rewriteChat(chat: Chat)

    @Query("SELECT * FROM chat")
    suspend fun getAllChats(): List<Chat>

    @Query(
        "SELECT * FROM chat WHERE message_provider IN (:providers)"
    )
    /**
     * Unordered.
     */
    suspend fun getChatsByProviderList(providers: List<MessageProvider>): List<Chat>

    @Query("UPDATE chat SET chat_image_file_path = :imageFilePath WHERE id = :id")
    suspend fun updateChatImagePath(id: String, imageFilePath: String)

    @Query("""
        DELETE FROM chat
        WHERE id IN (:ids)
    """)
    /**
     * An empty list deletes nothing.
     */
    suspend fun deleteChats(ids: List<String>)



    @Query(      """
            SELECT * FROM chat 
            WHERE message_provider = :provider AND chat_type = 'GROUP' AND chat_group_id = :chatGroupId
        """
    )
    suspend fun findChatByProvider(provider: MessageProvider, chatGroupId: String
    ): Chat?

    @Query("UPDATE chat SET is_read = :read WHERE id IN (:ids)")
    suspend fun setChatsRead(ids: List<String>, read: Boolean)

    /**
     * Only one chat is returned. userIds is compared with the stored comma-joined user_ids, so it
     * holds that single text.
     */
    @Query("""
        SELECT * FROM chat 
        WHERE user_ids = :ids
          AND chat_type = :type
          AND message_provider = :mode
    """)
    suspend fun findChatByType(
        ids: List<String>,
        type: ChatType,
        mode: MessageProvider
    ): Chat?

    @Query("SELECT * FROM chat WHERE server_chat_id = :serverChatId")
    suspend fun getChatByName(serverChatId: String): Chat?

    /**
     * Hides the chat; its rows stay.
     */
    @Query("UPDATE chat SET is_hidden = 1 WHERE id = :id")
    suspend fun deleteChat(id: String)

    @Query("UPDATE chat SET is_read = :read WHERE id = :chatId")
    suspend fun setChatRead(chatId: String, read: Boolean)

    @Query("UPDATE chat SET is_pinned = :pinned WHERE id = :chatId")
    suspend fun setChatFavorite(chatId: String, pinned: Boolean)

    @Query("UPDATE chat SET is_muted = :muted WHERE id = :chatId")
    suspend fun setChatHidden(chatId: String, muted: Boolean)

    @Query("UPDATE chat SET has_failed_messages = :hasFailed WHERE id = :chatId")
    suspend fun setChatFailed(chatId: String, hasFailed: Boolean)

    /**
     * Applies to every chat with this provider, not to a single chat.
     */
    @Query("UPDATE chat SET is_hidden = :hidden WHERE message_provider = :mode")
    suspend fun setProviderMuted(mode: MessageProvider, hidden: Boolean)

    /**
     * The stored user_ids text of the chat: one entry, or none when no chat has this id.
     */
    @Query("SELECT user_ids FROM chat WHERE id = :chatId")
    suspend fun getChatIds(chatId: String): List<String>


    @Query("SELECT * FROM chat WHERE message_provider = :mode")
    suspend fun getChatsForProvider(mode: MessageProvider): List<Chat>


    /**
     * LIMIT 1 keeps the first individual chat whose whole user_ids text equals userIds.
     */
    @Query("SELECT * FROM chat where message_provider = :mode AND chat_type = 'INDIVIDUAL' AND user_ids = :userIds LIMIT 1")
    suspend fun getChatByProvider(mode: MessageProvider, userIds: String): Chat?

    @Query("""
    UPDATE chat
    SET 
        chat_name = :name
    WHERE id = :chatId
""")
    suspend fun updateChatName(chatId: String, name: String)

    /**
     * Gives every chat of the group the group id as its id; the id fills both placeholders.
     */
    @Query("UPDATE chat set id = :chatId WHERE chat_group_id = :chatId")
    suspend fun markChatRead(chatId: String)

    /**
     * Sets the comma-joined user_ids of every chat in the group [id].
     */
    @Query("UPDATE chat SET user_ids = :userIds WHERE chat_group_id = :id")
    suspend fun updateChatMeta(id: String, userIds: String)


}
