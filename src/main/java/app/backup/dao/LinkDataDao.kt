package app.backup.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cynelin.peristance.room.entity.LinkData

/**
 * DAO (Data Access Object) interface for managing [LinkData] entities.
 * 
 * This interface defines database operations for storing and retrieving link data.
 */
@Dao
interface LinkDataDao {

    /**
     * Inserts a single [LinkData] item into the database. If a conflict occurs (i.e., an entry
     * with the same ID already exists), the existing entry will be replaced.
     *
     * @param linkData The [LinkData] object to insert into the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(linkData: LinkData)

    /**
     * Fetches the first [LinkData] entry stored for a URL.
     *
     * @param url The URL the link data was saved under.
     * @return The first [LinkData] entry with this [url], or `null` if not found.
     */
    @Query("SELECT * FROM LinkData WHERE url = :url")
    suspend fun getByUrl(url: String): LinkData?

}
