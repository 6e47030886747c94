package app.repository

import android.content.Context
import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.AppDatabase
import com.cynelin.peristance.room.entity.User
import app.backup.dao.MessageDao
import app.backup.dao.UserDao
import app.contacts.ContactLabels
import app.storage.SharedPrefsStorage
import he.i_2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class UserRepoImpl(
    private val userDao: UserDao,
    private val backupDao: ContactRepoImpl,
    private val messageDao: MessageDao,
    private val db: AppDatabase,
    sp: SharedPrefsStorage,
    private val firebaseDatabase: i_2,
    context: Context,
    private val ioDispatcher: CoroutineDispatcher
) : UserLookup {

    /**
     * True only when no address passes ContactLabels.isValid and every address passes
     * CynelinUserCheck, so an empty list yields true.
     */
    suspend fun checkIfAllSelectedUsersAreCynelinUsers(phonesOrEmails: List<String>): Boolean {
        // A single address matching this check rules out the whole selection.
        if (phonesOrEmails.any { ContactLabels.isValid(it) }) return false
        // all stops at the first failing address, so the checks run one at a time and later ones
        // are skipped.
        return phonesOrEmails.all { withContext(ioDispatcher) { CynelinUserCheck(this@UserRepoImpl, it).invoke() } }
    }

    override suspend fun fetchUsers(phonesOrEmails: List<String>, mode: TransferMode): List<User> {
        return withContext(ioDispatcher) {
            db.userDao().getUsersByIds(phonesOrEmails, mode)
        }
    }

    suspend fun getAllUsers(): List<User> {
        return db.userDao().getAllUsers();

    }

    suspend fun getUserByPhoneOrEmail(phoneOrEmail: String): List<User> {
        return withContext(ioDispatcher) {
            // Returns a list, so one input can match several users.
            db.userDao().getUsersByPrefix(phoneOrEmail)
        }
    }

    suspend fun getUsersByDeviceContactID(contactId: String): List<User> =
        withContext(ioDispatcher) {
            userDao.getUsersByGroup(contactId)
        }

    /**
     * The result is untyped, so callers must check or cast what the action returns.
     */
    suspend fun findUserByPhone(phoneOrEmail: String): Any? =
        withContext(ioDispatcher) {
            GetUsersByDevicePhoneOrEmailAction(this@UserRepoImpl, phoneOrEmail).invoke()
        }

    suspend fun getUsersByPhonesOrEmails(phonesOrEmails: List<String>): List<User> {
        return withContext(ioDispatcher) {
            db.userDao().getUsersInList(phonesOrEmails)
        }
    }

    suspend fun saveUser(user: User) {
        withContext(ioDispatcher) {
            InsertUserCoroutine(this@UserRepoImpl, user).invoke()
        }
    }

    suspend fun deleteUser(user: User) {
        withContext(ioDispatcher) {
            DeleteUserCoroutine(this@UserRepoImpl, user).invoke()
        }
    }
}
