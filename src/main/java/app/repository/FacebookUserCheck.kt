/*
 * Looks up the sender of a Facebook message by id. If no user exists, it inserts a new Messenger
 * user; otherwise it renames the stored user to the current sender name. Either way it returns the
 * user as it now stands.
 */
package app.repository

import com.cynelin.core.data.model.TransferMode
import com.cynelin.core.network.FacebookMessage
import com.cynelin.peristance.room.entity.User

class FacebookUserCheck(
    private val userRepo: UserRepoImpl,
    private val message: FacebookMessage
) {
    suspend fun run(): User {
        val existing = userRepo.userDao.findUserById(message.facebookUserId)
        if (existing == null) {
            val newUser = User(
                phoneOrEmail = message.facebookUserId,
                name = message.senderName,
                messageTransferMode = TransferMode.FACEBOOK_MESSENGER,
                serverId = message.facebookUserId,
                avatar = message.senderAvatarUrl
            )
            userRepo.userDao.insertUser(newUser)
            return newUser
        }
        userRepo.userDao.updateUserName(
            mode = TransferMode.FACEBOOK_MESSENGER,
            phoneOrEmail = message.facebookUserId,
            name = message.senderName
        )
        // The copy mirrors the name update without reading the row again.
        return existing.copy(name = message.senderName)
    }
}
