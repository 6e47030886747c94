package app.backup.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cynelin.peristance.room.entity.Reaction

/**
 * Data Access Object (DAO) for performing database operations related to reactions.
 * 
 * This interface provides methods for inserting, deleting, and querying reaction data.
 * It is used by the Room database to interact with the reactions table.
 */
@Dao
interface ReactionDao {

    /**
     * Inserts a reaction into the database.
     * If a reaction with the same primary key already exists, the existing 
     * record will be replaced with the new one.
     * 
     * @param reaction The reaction entity to be inserted into the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReaction(reaction: Reaction)

    /**
     * Deletes a specific reaction from the database.
     * 
     * @param reaction The reaction entity to be deleted from the database.
     */
    @Delete
    suspend fun deleteReaction(reaction: Reaction)

    /**
     * Retrieves all reactions associated with a specific message.
     * 
     * @param messageId The ID of the message for which reactions need to be retrieved.
     * @return A list of reaction entities associated with the provided message ID.
     */
    @Query("SELECT * FROM reaction WHERE message_id = :messageId")
    suspend fun getReactionsByMessage(messageId: String): List<Reaction>

}
