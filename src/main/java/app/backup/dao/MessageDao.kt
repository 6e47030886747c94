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

    @Query("UPDATE message SET is_bookmarked = :starred WHERE id = :id")
    suspend fun setMessageStarred(id: String, starred: Boolean)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: Message)

    @Query("UPDATE message SET delivery_status = :status WHERE id = :id")
    suspend fun setMessageStatus(id: String, status: MessageStatus)

    @Query("UPDATE message SET text = :text WHERE id = :id")
    suspend fun updateMessageText(id: String, text: String)

    /**
     * Looks the message up by its server id; null when none has it.
     */
    @Query("SELECT * FROM Message WHERE server_id == :serverId")
    suspend fun findMessageById(serverId: String): Message?

    @Query("SELECT * FROM Message WHERE id = :id")
    suspend fun getMessageById(id: String): Message?

    /**
     * Writes the count as the read flag: 1 read, 0 unread.
     */
    @Query("UPDATE message SET is_read = :messageCount WHERE id = :id")
    suspend fun updateMessageCount(id: String, messageCount: Int)

    @Transaction
    @Query("SELECT * FROM Message")
    suspend fun getAllMessagesWithData(): List<MessageWithData>

    @Transaction
    @Query("""
        SELECT * FROM Message 
        WHERE Message.chat_id == :chatId 
        ORDER BY timestamp DESC
    """)
    suspend fun getMessagesWithData(chatId: String): List<MessageWithData>


    @Transaction
    @Query("""
        SELECT * FROM Message 
        WHERE Message.id == :messageId
    """)
    suspend fun getMessageWithData(messageId: String): MessageWithData?

    /**
     * The chat's unread messages, oldest first.
     */
    @Query("SELECT * FROM Message WHERE chat_id= :chatId AND is_read = 0 ORDER BY timestamp ASC")
    suspend fun getMessagesByChat(chatId: String): List<Message>

    /**
     * The newest [limit] messages of the chat whose kind is in [kinds], newest first. An empty
     * kinds list matches nothing.
     */
    @Transaction
    @Query("""
        SELECT * FROM Message
        WHERE message.chat_id = :chatId
        AND message.kind IN (:kinds)
        ORDER BY timestamp DESC
        LIMIT :limit
    """)
    suspend fun getMessagesWithChatData(
        chatId: String,
        kinds: List<MessageKind>,
        limit: Int
    ): List<MessageWithChatData>



    @Query("SELECT * FROM Message")
    suspend fun getAllMessages(): List<Message>

    /**
     * One row per chat that has bookmarked messages, describing its latest bookmarked message;
     * newest first.
     */
    @Query("""
        SELECT chat.id, chat.message_provider, chat.chat_type, chat.user_ids, chat.chat_name, chat.chat_image_file_path , chat.is_read, chat.is_pinned, chat.is_cynelin_chat, chat.is_muted, chat.is_hidden, chat.has_failed_messages, message.id as last_message_id, message.sender_ids, message.is_read, message.is_bookmarked as numberOfUnreadMessages, message.text, message.timestamp, message.message_transfer_mode, MAX(message.timestamp), message.kind as last_message_kind
        FROM chat JOIN message on message.chat_id = chat.id WHERE message.is_bookmarked = 1
        GROUP BY message.chat_id ORDER BY message.timestamp DESC
    """)
    suspend fun getMessageSummaries(): List<app.chatlist.ChatDataItem>


    /**
     * The chat's failed or sending text messages, newest first. The Flow emits again whenever
     * Message changes.
     */
    @Query("""
    SELECT * FROM Message
    WHERE chat_id= :chatId AND (delivery_status = 'FAILED' OR delivery_status = 'SENDING') AND kind = 'TEXT'
    ORDER BY timestamp DESC
""")
    fun getMessageKinds(chatId: String): Flow<List<Message>>

    @Query("""
    SELECT COUNT(*) FROM Message 
    WHERE chat_id = :chatId AND delivery_status = 'FAILED'
""")
    /**
     * Counts the chat's failed messages.
     */
    suspend fun getFailedMessageCount(chatId: String): Int

    @Query("SELECT COUNT(*) FROM Message WHERE chat_id = :chatId AND is_read = 0")
    suspend fun getMessageCount(chatId: String): Int


    /**
     * Marks every message of the chat read.
     */
    @Query("UPDATE message SET is_read = 1 WHERE chat_id = :chatId")
    suspend fun deleteMessage(chatId: String)


    @Update
    suspend fun updateMessage(message: Message)

    /**
     * The chat list: one row per chat with its latest message, scheduled messages left out;
     * pinned chats first, then newest first.
     */
    @Query("""
        SELECT chat.id, chat.message_provider, chat.chat_type, chat.user_ids, chat.chat_name, chat.chat_image_file_path, chat.is_read, chat.is_pinned, chat.is_cynelin_chat, chat.is_muted, chat.is_hidden, chat.has_failed_messages, MAX(message.timestamp), message.id as last_message_id, message.sender_ids, message.is_read, message.is_bookmarked as numberOfUnreadMessages, message.text, message.timestamp, message.message_transfer_mode, message.kind as last_message_kind
        FROM chat JOIN message on message.chat_id = chat.id WHERE NOT message.delivery_status = 'SCHEDULED'
        GROUP BY message.chat_id ORDER BY chat.is_pinned DESC, message.timestamp DESC
    """)
    fun observeChatSummaries(): Flow<List<app.chatlist.ChatDataItem>>

    /**
     * The chat's messages with their link data, reactions and media, newest first. The Flow
     * emits again when any of those tables changes.
     */
    @Transaction
    @Query("SELECT * FROM Message WHERE Message.chat_id == :chatId ORDER BY timestamp DESC")
    fun observeMessages(chatId: String): Flow<List<MessageWithData>>

    /**
     * Sets [senderName] on the messages of [senderIds] (the comma-joined form) sent through [mode].
     */
    @Query("UPDATE message SET sender_name = :senderName where sender_ids = :senderIds and message_transfer_mode = :mode")
    suspend fun getMessagesByMode(mode: TransferMode, senderName: String, senderIds: String)

    @Query("DELETE FROM message WHERE id IN (:messageIds)")
    suspend fun deleteMessages(messageIds: List<String>)

    @Query("DELETE FROM message WHERE chat_id = :chatId")
    suspend fun deleteChatMessages(chatId: String)

    @Query("UPDATE message SET timestamp = :timestamp WHERE id = :messageId")
    suspend fun setMessageTimestamp(messageId: String, timestamp: Long)


    /**
     * Gives the sent message its final id: the message still SENDING with this timestamp and
     * transfer mode takes [messageId].
     */
    @Query("UPDATE message SET id = :messageId WHERE timestamp = :syncTimestamp AND delivery_status = 'SENDING' AND message_transfer_mode = :transferMode")
    suspend fun setMessageTransfer(messageId: String, syncTimestamp: Long, transferMode: TransferMode)

    @Query("UPDATE message SET message_transfer_mode = :transferMode WHERE chat_id = :chatId AND id = :messageId")
    suspend fun setMessageTransferMode(transferMode: TransferMode, chatId: String, messageId: String)

    @Query("UPDATE message SET auto_resend_tries = auto_resend_tries + 1 WHERE id = :messageId")
    suspend fun markMessageRead(messageId: String)

    /**
     * The ids are chat ids. Every message in those chats is marked read.
     */
    @Query("UPDATE message SET is_read = 1 WHERE chat_id IN (:ids)")
    suspend fun markMessagesRead(ids: List<String>)


    @Query("SELECT * FROM Message WHERE message.is_bookmarked = 1 AND Message.chat_id = :chatId ORDER BY timestamp DESC")
    suspend fun observeBookmarkedMessages(chatId: String): List<Message>
}
