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

    @Query("SELECT * FROM users")
    suspend fun getUsers(): List<User>

    /**
     * Hidden chats are left out. Pinned chats come first, then chats are ordered by
     * lastMessageTime, falling back to idSnapShot when that is null, and to '' when both are null.
     */
    @Transaction
    @Query("""
        SELECT * FROM Chats 
        WHERE isHidden = 0 
        AND provider IN (:providers) 
        ORDER BY    
            isPinned DESC,      
            CASE WHEN lastMessageTime IS NOT NULL THEN lastMessageTime  WHEN 
            idSnapShot IS NOT NULL THEN idSnapShot ELSE '' END DESC   
    """)
    suspend fun getChatsByProviders(providers: List<MessageProvider>): List<Chat>

    /**
     * Both lists must match. An empty list for either one expands to IN (), which matches no rows,
     * so the result is empty.
     */
    @Query("""
        SELECT * FROM Messages 
        WHERE  transferMode IN (:transferModes) 
        AND messageKind IN (:messageKinds)
    """)
    suspend fun getMessages(
        transferModes: List<TransferMode>,
        messageKinds: List<MessageKind>,
    ): List<Message>

    @Query("SELECT * FROM LinkData")
    suspend fun getLinkData(): List<LinkData>

    @Query("""
        SELECT * FROM Reactions 
        WHERE transferMode IN (:transferModes)
    """)
    suspend fun getReactions(transferModes: List<TransferMode>): List<Reaction>


    // ------------------- Insertion

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReactions(reactions: List<Reaction>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<User>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<Message>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChats(chats: List<Chat>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLinks(links: List<LinkData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMediaData(mediaList: List<MediaData>)

    /**
     * All five inserts run in one transaction, so if any insert throws, none of the rows are kept.
     * Media rows are not part of this call.
     */
    @Transaction
    suspend fun insertBackupData(
        reactionList: List<Reaction>,
        chatList: List<Chat>,
        userList: List<User>,
        messageList: List<Message>,
        linkList: List<LinkData>
    ) {
        // Reactions
        insertReactions(reactionList)

        // Chats
        insertChats(chatList)

        // Users
        insertUsers(userList)

        // Messages
        insertMessages(messageList)

        // Links
        insertLinks(linkList)

    }

}
