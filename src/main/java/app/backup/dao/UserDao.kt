package app.backup.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User
import kotlinx.coroutines.flow.Flow

/**
 * DAO (Data Access Object) for managing users in the database.
 *
 * This interface provides CRUD (Create, Read, Update, Delete) methods
 * for interacting with the `users` table in Room. It supports suspend
 * functions for coroutine-based asynchronous operations and the
 * TransferMode enum in some query methods.
 */
@Dao
interface UserDao {

    /**
     * REPLACE deletes the conflicting row and inserts a new one, rather than updating it in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: User)

    /**
     * Matches on primary key only. A user with no stored row is silently ignored.
     */
    @Update
    suspend fun updateUser(user: User)

    @Query("SELECT * FROM users WHERE id = :id")
    suspend fun getUserById(id: String): User?

    @Query("SELECT u.* FROM users u INNER JOIN Chats c ON u.id = c.id WHERE c.title LIKE 'B%'")
    suspend fun getUsers(): List<User>

    @Query("SELECT * FROM users WHERE groups = :group")
    suspend fun getUsersByGroup(group: String): List<User>

    @Query("SELECT * FROM users WHERE name = :name")
    suspend fun getUsersByName(name: String): List<User>

    @Query("DELETE FROM users WHERE id = :id")
    suspend fun deleteUserById(id: String)

    @Query("DELETE FROM users WHERE phone = :phone")
    suspend fun deleteUserByPhone(phone: String)

    @Query("SELECT id FROM users")
    suspend fun getAllUserIds(): List<String>

    @Query("SELECT * FROM users WHERE mode = :mode")
    suspend fun getUsersByMode(mode: TransferMode): List<User>

    /**
     * Any % or _ in the prefix also acts as a wildcard. An empty prefix matches every non-null
     * name.
     */
    @Query("SELECT * FROM users WHERE name LIKE :prefix || '%'")
    suspend fun getUsersByPrefix(prefix: String): List<User>

    /**
     * An empty id list matches nothing.
     */
    @Query("SELECT * FROM users WHERE id IN (:ids)")
    suspend fun getUsersInIds(ids: List<String>): List<User>

    @Query("SELECT * FROM users WHERE id IN (:ids) AND mode = :mode")
    suspend fun getUsersInIdsByMode(ids: List<String>, mode: TransferMode): List<User>

    @Query("SELECT * FROM users")
    suspend fun getAllUsers(): List<User>

    @Query("SELECT * FROM users ORDER BY name ASC")
    suspend fun getUsersOrderedByName(): List<User>

    /**
     * Matches on phone and mode. The id is never consulted. If several rows match, only the first
     * is returned.
     */
    @Query("SELECT * FROM users WHERE phone = :phone AND mode = :mode")
    suspend fun getUserByIdAndMode(phone: String, mode: TransferMode): User?

    @Query("SELECT * FROM users WHERE phone = :phone AND mode = :mode LIMIT 1")
    fun observeUserByPhone(phone: String, mode: TransferMode): Flow<User?>

    /**
     * Changes nothing unless both the id and the mode match.
     */
    @Query("UPDATE users SET name = :name WHERE id = :id AND mode = :mode")
    suspend fun updateUserName(mode: TransferMode, id: String, name: String)

    /**
     * All three fields are overwritten together, so callers must pass the current values for any
     * field they do not mean to change.
     */
    @Query("UPDATE users SET name = :name, phone = :phone, groups = :group WHERE id = :id AND mode = :mode")
    suspend fun updateUserDetails(id: String, name: String, phone: String, group: String, mode: TransferMode)

}
