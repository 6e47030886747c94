package app.backup.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.Chat
import com.cynelin.peristance.room.entity.LinkData
import com.cynelin.peristance.room.entity.MediaData
import com.cynelin.peristance.room.entity.Message
import com.cynelin.peristance.room.entity.MessageKind
import com.cynelin.peristance.room.entity.MessageProvider
import com.cynelin.peristance.room.entity.Reaction
import com.cynelin.peristance.room.entity.User

@Dao
interface BackupDao {

    @Query("SELECT * FROM user")
    suspend fun getAllUsers(): List<User>

    /**
     * Every chat of these providers, hidden ones included, unordered.
     */
    @Transaction
    @Query("""
        SELECT * FROM chat 
        WHERE message_provider IN (:providers) 
    """)
    suspend fun getChatsByProviders(providers: List<MessageProvider>): List<Chat>

    /**
     * Both lists must match. An empty list for either one expands to IN (), which matches no rows,
     * so the result is empty.
     */
    @Query("""
        SELECT * FROM message 
        WHERE  message_transfer_mode IN (:transferModes) 
        AND kind IN (:messageKinds)
    """)
    suspend fun getMessages(
        transferModes: List<TransferMode>,
        messageKinds: List<MessageKind>,
    ): List<Message>

    @Query("SELECT * FROM linkdata")
    suspend fun getLinkData(): List<LinkData>

    /**
     * Reactions of the messages sent through these modes.
     */
    @Query("""
        SELECT reaction.* FROM reaction JOIN message ON reaction.message_id == message.id 
        WHERE message.message_transfer_mode IN (:transferModes)
    """)
    suspend fun getReactions(transferModes: List<TransferMode>): List<Reaction>


    // ------------------- Insertion

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertReactions(reactions: List<Reaction>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertUsers(users: List<User>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMessages(messages: List<Message>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertChats(chats: List<Chat>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertLinks(links: List<LinkData>)

    /**
     * Reads (it inserts nothing) the media of the MEDIA and MEDIA_WITH_TEXT messages sent through
     * these modes.
     */
    @Query("""
        SELECT mediaData.* FROM Message as message JOIN media_data as mediaData on mediaData.message_id == message.id 
        WHERE kind IN ('MEDIA', 'MEDIA_WITH_TEXT') AND message_transfer_mode IN (:transferModes)
    """)
    suspend fun insertMediaData(transferModes: List<TransferMode>): List<MediaData>

    /**
     * All five inserts run in one transaction, so if any insert throws, none of the rows are kept.
     * Media rows are not part of this call. Chats and links go in before the messages that refer
     * to them, and messages before their reactions.
     */
    @Transaction
    suspend fun insertBackupData(
        users: List<User>,
        chats: List<Chat>,
        messages: List<Message>,
        links: List<LinkData>,
        reactions: List<Reaction>
    ) {
        // Chats
        insertChats(chats)

        // Users
        insertUsers(users)

        // Links
        insertLinks(links)

        // Messages
        insertMessages(messages)

        // Reactions
        insertReactions(reactions)

    }

}
