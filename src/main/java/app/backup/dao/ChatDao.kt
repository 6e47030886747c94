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
     * Runs the same statement as updateChatTitle.
     */
    @Query("UPDATE Chats SET title = :name WHERE id = :id")
    suspend fun updateChatName(id: String, name: String)

    @Query("SELECT * FROM Chats WHERE id = :id")
    suspend fun getChatById(id: String): Chat?


    @Transaction
    @Query("""
        SELECT * FROM Chats 
        WHERE provider IN (:providers) 
        ORDER BY    
            isPinned DESC,      
            CASE WHEN timestamp IS NOT NULL THEN timestamp ELSE 0 END DESC   
    """)
    /**
     * Hidden chats are included here. A null timestamp counts as 0, so those chats sort after
     * chats with positive timestamps.
     */
    suspend fun getChatsByProviderSet(providers: List<MessageProvider>): List<Chat>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChat(chat: Chat)

    @Update
    suspend fun updateChat(chat: Chat)

    @Delete
    suspend fun deleteChat(chat: Chat)

    @Query("SELECT * FROM Chats")
    suspend fun getAllChats(): List<Chat>

    @Query(
        "SELECT * FROM Chats WHERE provider IN (:providers) ORDER BY isPinned DESC, CASE WHEN timestamp IS NULL THEN 1 ELSE 0 END ASC, timestamp DESC"
    )
    /**
     * Null timestamps are forced to the end by the CASE, whatever the stored timestamp values are.
     * Non-null timestamps are then sorted newest first.
     */
    suspend fun getChatsByProviderList(providers: List<MessageProvider>): List<Chat>

    @Query("UPDATE Chats SET title = :title WHERE id = :id")
    suspend fun updateChatTitle(id: String, title: String)

    @Query("""
        DELETE FROM chats
        WHERE id IN (:ids)
    """)
    /**
     * An empty list deletes nothing.
     */
    suspend fun deleteChats(ids: List<String>)



    @Query(      """
            SELECT * FROM Chats 
            WHERE provider = :provider AND providerId = :providerId
        """
    )
    suspend fun findChatByProvider(provider: MessageProvider,providerId: String
    ): Chat?

    @Query("UPDATE Chats SET isArchived = :archived WHERE id IN (:ids)")
    suspend fun setChatsArchived(ids: List<String>, archived: Boolean)

    /**
     * Several ids may match, but only one chat is returned. The mode column is compared against a
     * MessageProvider value.
     */
    @Query("""
        SELECT * FROM Chats 
        WHERE id IN (:ids)
          AND type = :type
          AND mode = :mode
    """)
    suspend fun findChatByType(
        ids: List<String>,
        type: ChatType,
        mode: MessageProvider
    ): Chat?

    @Query("SELECT * FROM Chats WHERE title = :name LIMIT 1")
    suspend fun getChatByName(name: String): Chat?

    @Query("DELETE FROM Chats WHERE id = :id")
    suspend fun deleteChatById(id: String)

    @Query("UPDATE Chats SET isPinned = :pinned WHERE id = :chatId")
    suspend fun setChatPinned(chatId: String, pinned: Boolean)

    @Query("UPDATE Chats SET isFavorite = :favorite WHERE id = :chatId")
    suspend fun setChatFavorite(chatId: String, favorite: Boolean)

    @Query("UPDATE Chats SET isHidden = :hidden WHERE id = :chatId")
    suspend fun setChatHidden(chatId: String, hidden: Boolean)

    @Query("UPDATE Chats SET isLocked = :locked WHERE id = :chatId")
    suspend fun setChatLocked(chatId: String, locked: Boolean)

    /**
     * Applies to every chat with this mode, not to a single chat.
     */
    @Query("UPDATE Chats SET isMuted = :muted WHERE mode = :mode")
    suspend fun setProviderMuted(mode: MessageProvider, muted: Boolean)

    /**
     * The query is wrapped in % to match substrings. A % or _ inside the query acts as a wildcard,
     * and an empty query matches every chat whose title or phoneNumber is non-null.
     */
    @Query("SELECT id FROM chats WHERE title LIKE '%' || :query || '%' OR phoneNumber LIKE '%' || :query || '%'")
    suspend fun getChatIds(query: String): List<String>


    @Query("SELECT * FROM Chats WHERE mode = :mode")
    suspend fun getChatsForProvider(mode: MessageProvider): List<Chat>


    /**
     * LIMIT 1 keeps the first match when several chats share a providerId.
     */
    @Query("SELECT * FROM Chats WHERE providerId = :contactId AND mode = :mode LIMIT 1")
    suspend fun getChatByProvider(mode: MessageProvider, contactId: String): Chat?

    @Query("""
    UPDATE chats
    SET 
        lastMessageText = :lastMessage
    WHERE id = :chatId
""")
    suspend fun updateChatLastMessage(chatId: String, lastMessage: String)

    /**
     * Only resets the chat's counter. The isRead flags on its messages are set separately through
     * MessageDao.markMessagesRead.
     */
    @Query("UPDATE Chats SET unreadCount = 0 WHERE id = :chatId")
    suspend fun markChatRead(chatId: String)

    /**
     * Passing null clears meta.
     */
    @Query("UPDATE Chats SET meta = :meta WHERE id = :chatId")
    suspend fun updateChatMeta(chatId: String, meta: String?)


}
