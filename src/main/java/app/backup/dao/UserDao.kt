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
 * for interacting with the `User` table in Room. It supports suspend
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

    @Query("SELECT * FROM User WHERE server_id = :serverId")
    suspend fun findUserById(serverId: String): User?

    @Query("SELECT * FROM User WHERE message_transfer_mode = 'FACEBOOK_MESSENGER' AND name = 'Unknown User'")
    suspend fun getUserCount(): List<User>

    @Query("SELECT * FROM User WHERE device_contact_id = :deviceContactId")
    suspend fun getUsersByGroup(deviceContactId: String): List<User>

    @Query("SELECT * FROM User WHERE device_phone_or_email_id = :devicePhoneOrEmailId")
    suspend fun getUsersByName(devicePhoneOrEmailId: String): List<User>

    /**
     * Clears the device contact fields of the users linked to this device contact; the rows stay.
     */
    @Query("UPDATE User SET device_phone_or_email = '', device_phone_or_email_id = '', device_contact_id = '', name = '', avatar = '' WHERE device_contact_id = :deviceContactId")
    suspend fun deleteUserById(deviceContactId: String)

    /**
     * Clears the device contact fields of the users linked to this device phone or email.
     */
    @Query("UPDATE User SET device_phone_or_email = '', device_phone_or_email_id = '', device_contact_id = '', name = '', avatar = '' WHERE device_phone_or_email_id = :devicePhoneOrEmailId")
    suspend fun deleteUser(devicePhoneOrEmailId: String)

    @Query("SELECT DISTINCT device_contact_id FROM User")
    suspend fun getAllUserIds(): List<String>

    @Query("SELECT * FROM User WHERE message_transfer_mode = :mode ORDER BY phone_or_email ASC")
    suspend fun getUsersByMode(mode: TransferMode): List<User>

    /**
     * Despite the name, the phone or email must match exactly.
     */
    @Query("SELECT * FROM User WHERE phone_or_email = :phoneOrEmail")
    suspend fun getUsersByPrefix(phoneOrEmail: String): List<User>

    /**
     * An empty id list matches nothing.
     */
    @Query("SELECT * FROM User WHERE phone_or_email IN (:phonesOrEmails)")
    suspend fun getUsersInList(phonesOrEmails: List<String>): List<User>

    @Query("SELECT * FROM User WHERE phone_or_email IN (:phonesOrEmails) AND message_transfer_mode = :mode")
    suspend fun getUsersByIds(phonesOrEmails: List<String>, mode: TransferMode): List<User>

    @Query("SELECT * FROM User ORDER BY phone_or_email ASC")
    suspend fun getAllUsers(): List<User>

    /**
     * One user per device contact; users without one are left out.
     */
    @Query("SELECT * FROM User WHERE device_contact_id <> '' GROUP BY device_contact_id")
    suspend fun clearUsers(): List<User>

    @Query("SELECT * FROM User WHERE phone_or_email = :phoneOrEmail and message_transfer_mode = :mode")
    suspend fun getUserByIdAndMode(phoneOrEmail: String, mode: TransferMode): User?

    @Query("SELECT * FROM User WHERE phone_or_email = :phoneOrEmail and message_transfer_mode = :mode")
    fun observeUsers(phoneOrEmail: String, mode: TransferMode): Flow<User?>

    /**
     * Changes nothing unless both the phone or email and the mode match.
     */
    @Query("UPDATE user SET name = :name where phone_or_email = :phoneOrEmail and message_transfer_mode = :mode")
    suspend fun updateUserName(mode: TransferMode, phoneOrEmail: String, name: String)

    /**
     * Updates the users of one device contact and mode. All three fields are overwritten
     * together, so callers must pass the current values for any field they do not mean to change.
     */
    @Query("UPDATE user SET device_phone_or_email = :devicePhoneOrEmail, name = :name, avatar = :avatar where device_contact_id = :deviceContactId and message_transfer_mode = :mode")
    suspend fun upsertUser(deviceContactId: String, devicePhoneOrEmail: String, name: String, avatar: String, mode: TransferMode)

}
