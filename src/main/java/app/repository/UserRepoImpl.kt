package app.repository

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.AppDatabase
import com.cynelin.peristance.room.entity.User
import app.backup.dao.MessageDao
import app.backup.dao.UserDao
import util.ContactLabels
import app.storage.SharedPrefsStorage
import com.cynelin.core.network.FacebookMessage
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class UserRepoImpl(
    val userDao: UserDao,
    val contactRepo: ContactRepoImpl,
    val messageDao: MessageDao,
    val database: AppDatabase,
    sp: SharedPrefsStorage,
    val firebaseDatabase: FirebaseDatabase,
    context: Context,
    val ioDispatcher: CoroutineDispatcher
) : UserLookup {

    /**
     * True only when every address is a valid phone number or email and passes
     * CynelinUserCheck, so an empty list yields true.
     */
    suspend fun checkIfAllSelectedUsersAreCynelinUsers(phonesOrEmails: List<String>): Boolean {
        // A single address that is neither rules out the whole selection.
        if (phonesOrEmails.any { !ContactLabels.isValidPhoneNumber(it) && !ContactLabels.isValidEmail(it) }) return false
        // all stops at the first failing address, so the checks run one at a time and later ones
        // are skipped.
        return phonesOrEmails.all { withContext(ioDispatcher) { checkIfUserIsACynelinUser(it) } }
    }

    override suspend fun fetchUsers(phonesOrEmails: List<String>, mode: TransferMode): List<User> {
        return withContext(ioDispatcher) {
            database.userDao().getUsersByIds(phonesOrEmails, mode)
        }
    }

    suspend fun getAllUsers(): List<User> {
        return database.userDao().getAllUsers();

    }

    suspend fun getUserByPhoneOrEmail(phoneOrEmail: String): List<User> {
        return withContext(ioDispatcher) {
            // Returns a list, so one input can match several users.
            database.userDao().getUsersByPrefix(phoneOrEmail)
        }
    }

    suspend fun getUsersByDeviceContactID(contactId: String): List<User> =
        withContext(ioDispatcher) {
            userDao.getUsersByGroup(contactId)
        }

    /**
     * The users linked to the device phone or email row with this id.
     */
    suspend fun findUserByPhone(phoneOrEmail: String): List<User> =
        withContext(ioDispatcher) {
            GetUsersByDevicePhoneOrEmailAction(this@UserRepoImpl, phoneOrEmail).invoke()
        }

    suspend fun getUsersByPhonesOrEmails(phonesOrEmails: List<String>): List<User> {
        return withContext(ioDispatcher) {
            database.userDao().getUsersInList(phonesOrEmails)
        }
    }

    suspend fun saveUser(user: User) {
        withContext(ioDispatcher) {
            InsertUserCoroutine(this@UserRepoImpl, user).invoke()
        }
    }

    /** Rewrites the stored row of this user (same phone or email and transfer mode). */
    suspend fun updateUser(user: User) {
        withContext(ioDispatcher) {
            userDao.updateUser(user)
        }
    }

    suspend fun getUserByPhoneOrEmailAndMode(phoneOrEmail: String, mode: TransferMode): User? =
        withContext(ioDispatcher) { GetUserByPhoneOrEmailAndModeAction(this@UserRepoImpl, phoneOrEmail, mode).invoke() }

    /** Stores a user for each id that has none under mode yet. */
    suspend fun insertMissingUsers(mode: TransferMode, phonesOrEmails: List<String>) {
        withContext(ioDispatcher) {
            phonesOrEmails.forEach { CheckNewUserCoroutine(this@UserRepoImpl, it, mode).run() }
        }
    }

    /** Stores users for the phone numbers and emails of the contact just created on the device. */
    suspend fun createNewContact(applicationContext: Context) = createNewUsersAfterCreatingNewContact(applicationContext)

    /** Updates the users of an edited device contact. */
    suspend fun updateUsersAfterEditingContact(contactId: String, applicationContext: Context, transferMode: TransferMode) =
        UpdateUsersAfterEditingContact(this, contactId, applicationContext, transferMode).update()

    /** One user for each device phone number or email. */
    suspend fun getUsersGroupedByDevice(): List<User> = withContext(ioDispatcher) { UsersGroupedByDeviceCoroutine() }

    /** The device contact ids users are linked to. */
    suspend fun getDeviceContactIds(): List<String> = withContext(ioDispatcher) { DeviceContactIdsLoader(this@UserRepoImpl).load() }

    /** Unlinks the users of a device contact that no longer exists. */
    suspend fun clearContactInfoByDeviceContactId(deviceContactId: String) {
        withContext(ioDispatcher) { userDao.deleteUserById(deviceContactId) }
    }

    /** Unlinks the users of a device phone or email row that no longer exists. */
    suspend fun clearContactInfoByDevicePhoneOrEmailId(devicePhoneOrEmailId: String) {
        withContext(ioDispatcher) { clearContactInfoForUsersByDevicePhoneOrEmailID(devicePhoneOrEmailId) }
    }

    /** The stored sender of a Facebook Messenger message, added or renamed as needed. */
    suspend fun getFacebookMessageSender(message: FacebookMessage): User =
        withContext(ioDispatcher) { FacebookUserCheck(this@UserRepoImpl, message).run() }
}
