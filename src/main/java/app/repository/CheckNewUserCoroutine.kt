/*
 * Returns the stored user matching this id and transfer mode, or creates, saves and returns a new
 * one.
 */
package app.repository

import com.cynelin.core.data.model.TransferMode
import com.cynelin.peristance.room.entity.User

class CheckNewUserCoroutine(private val userRepo: UserRepoImpl, private val id: String, private val transferMode: TransferMode) {
    suspend fun run(): User {
        val user = userRepo.userDao.getUserByIdAndMode(id, transferMode)

        if (user != null) {
            return user
        }

        // A new user gets the raw id as both its phone-or-email and its display name.
        val user_ = User(phoneOrEmail = id, messageTransferMode = transferMode, name = id)
        userRepo.userDao.insertUser(user_)
        return user_
    }
}
