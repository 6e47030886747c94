package app.backup.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cynelin.peristance.room.entity.MediaData

/**
 * DAO (Data Access Object) interface for managing [MediaData] entities.
 * 
 * This interface defines database operations for storing and retrieving media data.
 */
@Dao
interface MediaDataDao {
    /**
     * Inserts a [MediaData] item into the database.
     * If a conflict occurs (i.e., an entry with the same ID already exists), 
     * the existing entry will be replaced.
     *
     * @param mediaData The [MediaData] object to be inserted into the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMediaData(mediaData: MediaData)

    /**
     * Returns null when no row has this id. Per-message lookups go through getMediaDataByChat,
     * which returns an empty list when a message has no media.
     */
    @Query("SELECT * FROM media_data WHERE id = :id")
    suspend fun getMediaDataById(id: Long): MediaData?

    @Query("SELECT * FROM media_data WHERE message_id = :messageId")
    suspend fun getMediaDataByChat(messageId: String): List<MediaData>

}
