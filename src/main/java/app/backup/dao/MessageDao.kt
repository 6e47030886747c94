package app.backup.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageStatus
import com.cynelin.peristance.room.entity.MessageWithChatData
import com.cynelin.peristance.room.entity.MessageWithData
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {

    @Query("UPDATE messages SET starred = :starred WHERE id = :id")
    suspend fun setMessageStarred(id: String, starred: Boolean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: Message)

    @Query("UPDATE messages SET isStatus = :status WHERE id = :id")
    suspend fun setMessageStatus(id: String, status: MessageStatus)

    @Query("UPDATE messages SET text = :text WHERE id = :id")
    suspend fun updateMessageText(id: String, text: String)

    /**
     * Declared non-null. When the id may be absent, getMessageById returns null instead.
     */
    @Query("SELECT * FROM Messages WHERE id = :id")
    suspend fun findMessageById(id: String): Message

    @Query("SELECT * FROM Messages WHERE id = :id")
    suspend fun getMessageById(id: String): Message?

    @Transaction
    @Query("UPDATE Chats SET messageCount = :messageCount WHERE id = :id")
    suspend fun updateMessageCount(id: String, messageCount: Int)

    /**
     * The inner join drops messages whose chatId has no matching chat. Results are sorted newest
     * first.
     */
    @Transaction
    @Query("""SELECT 
    m.id, m.chatId, m.text, m.timestamp, m.isIncoming, m.isGroup, 
    m.isGrouped, m.isForwarded, m.delivered, m.isRead, m.isPlayed, 
    m.starred, m.isEdit, m.editedAt, m.isPayment, m.isCall, 
    m.duration, m.isStatus, m.isLive, m.isStatusReply, 
    m.isReceipt, m.messageKind, m.itemIndex, m.itemType, m.contactId, m.linkId, 
    m.mediaId, m.eventId, m.isInteractive, m.isEmail, m.interactionId, 
    m.transferMode, m.senderId, m.receiverId, m.forwardCount, c.provider, c.title, 
    c.phoneNumber FROM 
    Messages m INNER JOIN Chats c ON m.chatId = c.id 
    ORDER BY m.timestamp DESC""")
    suspend fun getAllMessagesWithData(): List<MessageWithData>

    @Query("""
        SELECT * FROM Messages 
        WHERE chatId = :chatId 
        ORDER BY timestamp DESC
    """)
    suspend fun getMessagesWithData(chatId: String): List<MessageWithData>


    @Query("""
        SELECT * FROM Messages 
        WHERE id = :messageId
    """)
    suspend fun getMessageWithData(messageId: String): MessageWithData?

    @Query("SELECT * FROM messages WHERE chatId = :chatId ORDER BY timestamp DESC")
    suspend fun getMessagesByChat(chatId: String): List<Message>

    /**
     * The CAST makes text-stored timestamps sort numerically. Equal timestamps are ordered by
     * messageKind, then sequenceNumber. Because the sort is ascending, the limit keeps the oldest
     * rows. An empty excludedKinds list excludes nothing, and a negative limit means no limit in
     * SQLite.
     */
    @Transaction
    @Query("""
        SELECT * FROM messages
        WHERE chatId = :chatId
        AND messageKind NOT IN (:excludedKinds)
        ORDER BY CAST(timestamp AS INTEGER) ASC, 
            messageKind ASC, 
            sequenceNumber ASC
        LIMIT :limit
    """)
    suspend fun getMessagesWithChatData(
        chatId: String,
        excludedKinds: List<MessageKind>,
        limit: Int
    ): List<MessageWithChatData>



    /**
     * Deletes messages in every chat.
     */
    @Query("DELETE FROM Messages")
    suspend fun clearMessages()

    @Transaction
    @Query("""
        SELECT 
            m.id,
            m.chatId,
            m.senderId,
            m.timestamp,
          m.text,
     
       
           m.transferMode,
            c.title
        FROM Messages m
        INNER JOIN Chats c ON m.chatId = c.id 
        ORDER BY timestamp DESC
    """)
    /**
     * The inner join leaves out messages whose chat is missing.
     */
    suspend fun getMessageSummaries(): List<app.chatlist.ChatDataItem>


    @Query("""
    SELECT DISTINCT messageKind FROM Messages
    WHERE chatId = :chatId AND messageKind != 'date_separator'
""")
    /**
     * Date separators are excluded. The Flow emits again whenever Messages changes.
     */
    fun observeMessageKinds(chatId: String): Flow<List<MessageKind>>

    @Query("""
    SELECT COUNT(*) FROM messages 
    WHERE chatId = :chatId AND messageKind != 'date_separator'
""")
    /**
     * Date separators are not counted.
     */
    suspend fun getMessageTotal(chatId: String): Int

    /**
     * Unlike getMessageTotal, this count includes date separators when they are unread.
     */
    @Query("SELECT COUNT(*) FROM Messages WHERE chatId = :chatId AND isRead = 0")
    suspend fun getUnreadMessageCount(chatId: String): Int


    @Query("DELETE FROM Messages WHERE id = :id")
    suspend fun deleteMessage(id: String)


    @Update
    suspend fun updateMessage(message: Message)

    @Query("SELECT * FROM Messages")
    fun observeAllMessages(): Flow<List<Message>>

    @Query("SELECT * FROM Messages WHERE chatId = :chatId ORDER BY timestamp ASC")
    fun observeMessagesForChat(chatId: String): Flow<List<Message>>

    @Query("SELECT * FROM Messages WHERE chatId = :chatId AND senderId = :userId AND transferMode = :mode ORDER BY timestamp DESC LIMIT 1")
    suspend fun getMessagesByMode(mode: TransferMode, chatId: String, userId: String): List<Message>

    @Query("DELETE FROM Messages WHERE id IN (:messageIds)")
    suspend fun deleteMessages(messageIds: List<String>)

    @Query("UPDATE Messages SET timestamp = :timestamp WHERE id = :messageId")
    suspend fun setMessageTimestamp(messageId: String, timestamp: Long)


    /**
     * transferMode and syncTimestamp are always written together.
     */
    @Query("UPDATE Messages SET transferMode = :transferMode, syncTimestamp = :syncTimestamp WHERE id = :messageId")
    suspend fun setMessageTransfer(messageId: String, syncTimestamp: Long, transferMode: TransferMode)

    @Query("UPDATE Messages SET isRead = 1 WHERE id = :messageId")
    suspend fun markMessageRead(messageId: String)

    /**
     * The ids are chat ids. Every message in those chats is marked read.
     */
    @Query("UPDATE Messages SET isRead = 1 WHERE chatId IN (:ids)")
    suspend fun markMessagesRead(ids: List<String>)


    @Query("SELECT * FROM Messages WHERE chatId = :chatId ORDER BY timestamp ASC")
    suspend fun getAllMessages(chatId: String): List<Message>
}
